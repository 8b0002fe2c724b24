package Q0;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.util.Log;

import com.google.android.gms.common.internal.Preconditions;

public class j_2
{
    private static j_2 b;
    private final Context a;

    /**
     * Keeps the application context, not the caller's.
     */
    public j_2(final Context context) {
        this.a = context.getApplicationContext();
    }

    /**
     * Builds one shared instance under the class lock; x_2.a runs before the first construction.
     */
    public static j_2 a(final Context context) {
        Preconditions.checkNotNull(context);
        synchronized (j_2.class) {
            if (j_2.b == null) {
                x_2.a(context);
                j_2.b = new j_2(context);
            }
        }
        return j_2.b;
    }

    /**
     * Returns the matching entry of array. Returns null when signatures are absent, when there is
     * more than one, or when none match.
     */
    static final t_2 b(final PackageInfo packageInfo, final t_2... array) {
        final Signature[] signatures = packageInfo.signatures;
        if (signatures != null) {
            if (signatures.length != 1) {
                Log.w("GoogleSignatureVerifier", "Package has more than one signature.");
                return null;
            }
            final u_2 signature = new u_2(packageInfo.signatures[0].toByteArray());
            for (int i = 0; i < array.length; ++i) {
                if (array[i].equals(signature)) {
                    return array[i];
                }
            }
        }
        return null;
    }

    /**
     * A null packageInfo gives false. For the two listed packages, allSignatures stays true only
     * when a system flag is set; other packages keep the caller's value. True checks every entry
     * of w_2.a; false checks only the first.
     */
    public static final boolean c(final PackageInfo packageInfo, boolean allSignatures) {
        PackageInfo packageInfo2;
        if (allSignatures) {
            if (packageInfo == null) {
                packageInfo2 = null;
            }
            else {
                if ("com.android.vending".equals(packageInfo.packageName) || "com.google.android.gms".equals(packageInfo.packageName)) {
                    final ApplicationInfo applicationInfo = packageInfo.applicationInfo;
                    // 0x81: FLAG_SYSTEM | FLAG_UPDATED_SYSTEM_APP
                    if (applicationInfo == null || (applicationInfo.flags & 0x81) == 0) {
                        allSignatures = false;
                    }
                    else {
                        allSignatures = true;
                    }
                }
                packageInfo2 = packageInfo;
            }
        }
        else {
            packageInfo2 = packageInfo;
        }
        return packageInfo != null && packageInfo2.signatures != null
                && (allSignatures ? b(packageInfo2, w_2.a) : b(packageInfo2, w_2.a[0])) != null;
    }
}
