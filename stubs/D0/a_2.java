/*
 * Stand-in for the mobile ads SDK's InterstitialAd (ad services are not rebuilt here): a load hands a
 * plain ad to the callback later; showing it reports shown, then dismissed, to its full-screen callback.
 */
package D0;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class a_2 {
    private q0.l_2 callback;

    /** load. */
    public static void b(Context context, String adUnitId, q0.g_2 request, final b_2 loadCallback) {
        new Handler(Looper.getMainLooper()).post(() -> loadCallback.b(new a_2()));
    }

    /** setFullScreenContentCallback. */
    public void c(q0.l_2 callback) {
        this.callback = callback;
    }

    /** show. */
    public void e(Activity activity) {
        if (callback != null) {
            callback.e();
            callback.b();
        }
    }
}
