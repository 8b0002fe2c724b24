/*
 * Handles a message whose what is 1 by checking Google Play services availability for the
 * application context. It posts the error notification only when the status is one the user can
 * resolve; any other message code is logged and ignored.
 */
package Q0;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.google.android.gms.common.GoogleApiAvailability;

final class ErrorNotificationHandler extends Handler
{
    final GoogleApiAvailability availability;
    private final Context context;

    public ErrorNotificationHandler(final GoogleApiAvailability availability, final Context context) {
        // Uses the calling thread's looper, or the main looper when that thread has none, so
        // construction works from any thread.
        super((Looper.myLooper() == null) ? Looper.getMainLooper() : Looper.myLooper());
        this.availability = availability;
        this.context = context.getApplicationContext();
    }

    @Override
    public final void handleMessage(final Message message) {
        final int what = message.what;
        if (what != 1) {
            Log.w("GoogleApiAvailability", "Don't know how to handle this message: " + what);
            return;
        }
        final int status = this.availability.isGooglePlayServicesAvailable(this.context);
        if (this.availability.isUserResolvableError(status)) {
            this.availability.showErrorNotification(this.context, status);
        }
    }
}
