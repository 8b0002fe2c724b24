package Q0;

import android.content.Context;

/**
 * Keeps the application context for the certificate checks; the first context given stays.
 */
final class CertificateContext
{
    private static Context context;

    static synchronized void init(final Context context) {
        if (CertificateContext.context == null && context != null) {
            CertificateContext.context = context.getApplicationContext();
        }
    }
}
