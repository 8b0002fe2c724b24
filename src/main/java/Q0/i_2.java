package Q0;

import android.content.Context;
import android.content.res.Resources;

import com.google.android.gms.common.GooglePlayServicesUtilLight;

/**
 * Hands every call on to GooglePlayServicesUtilLight, whose constructor is package-private, so h_2
 * extends this class instead.
 */
public class i_2
{
    public static final int a = GooglePlayServicesUtilLight.GOOGLE_PLAY_SERVICES_VERSION_CODE;

    public static Context c(final Context context) {
        return GooglePlayServicesUtilLight.getRemoteContext(context);
    }

    public static Resources d(final Context context) {
        return GooglePlayServicesUtilLight.getRemoteResource(context);
    }

    public static int e(final Context context, final int n) {
        return GooglePlayServicesUtilLight.isGooglePlayServicesAvailable(context, n);
    }
}
