package Q0;

import android.content.Context;

/**
 * Keeps the application context for the certificate checks; the first context given stays.
 */
final class x_2
{
    private static Context b;

    static synchronized void a(final Context context) {
        if (x_2.b == null && context != null) {
            x_2.b = context.getApplicationContext();
        }
    }
}
