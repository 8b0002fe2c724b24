package Q0;

import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.google.android.gms.common.GoogleApiAvailability;

final class m_2 extends android.os.Handler
{
    final GoogleApiAvailability c;
    private final Context b;

    public m_2(final GoogleApiAvailability availability, final Context context) {
        // Binds to the calling thread's looper, or to the main looper when the thread has none.
        super((Looper.myLooper() == null) ? Looper.getMainLooper() : Looper.myLooper());
        this.c = availability;
        this.b = context.getApplicationContext();
    }

    @Override
    public final void handleMessage(final Message message) {
        final int what = message.what;
        // Only what == 1 is handled; other messages are logged and dropped.
        if (what != 1) {
            Log.w("GoogleApiAvailability", "Don't know how to handle this message: " + what);
            return;
        }
        final GoogleApiAvailability availability = this.c;
        final int status = availability.isGooglePlayServicesAvailable(this.b);
        if (availability.isUserResolvableError(status)) {
            this.c.showErrorNotification(this.b, status);
        }
    }
}
