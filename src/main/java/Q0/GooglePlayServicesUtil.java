/*
 * Gives static access to the Play services remote context, remote resources and availability
 * status. It keeps no state of its own and adds nothing to the results it passes on.
 */
package Q0;

import android.content.Context;
import android.content.res.Resources;

import com.google.android.gms.common.GooglePlayServicesUtilLight;

/**
 * Every method hands off to GooglePlayServicesUtilLight, and its version code is exposed again as
 * GOOGLE_PLAY_SERVICES_VERSION_CODE.
 */
public abstract class GooglePlayServicesUtil
{
    public static final int GOOGLE_PLAY_SERVICES_VERSION_CODE;

    static {
        // Read once, when this class is first initialized.
        GOOGLE_PLAY_SERVICES_VERSION_CODE = GooglePlayServicesUtilLight.GOOGLE_PLAY_SERVICES_VERSION_CODE;
    }

    public static Context getRemoteContext(final Context context) {
        return GooglePlayServicesUtilLight.getRemoteContext(context);
    }

    public static Resources getRemoteResource(final Context context) {
        return GooglePlayServicesUtilLight.getRemoteResource(context);
    }

    /**
     * minApkVersion is forwarded unchanged, and the status code comes back as returned.
     */
    public static int isGooglePlayServicesAvailable(final Context context, final int minApkVersion) {
        return GooglePlayServicesUtilLight.isGooglePlayServicesAvailable(context, minApkVersion);
    }
}
