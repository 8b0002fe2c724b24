package Q0;

import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

final class m_2 extends d1.h_2
{
    final e_2 c;
    private final Context b;

    public m_2(final e_2 availability, final Context context) {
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
        final e_2 availability = this.c;
        final int status = availability.g(this.b);
        if (availability.j(status)) {
            this.c.o(this.b, status);
        }
    }
}
