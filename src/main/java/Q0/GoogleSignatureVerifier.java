/*
 * Checks whether a package's one signing certificate matches a known certificate list. getInstance
 * keeps one shared verifier holding the application context and passes the context to
 * CertificateContext first. isGoogleSigned picks either the whole GoogleCertificates.KNOWN array
 * or only its first entry. It then calls findMatch, which wraps the lone signature's bytes in a
 * ByteCertData and returns the first entry equal to it by bytes, or null.
 */
package Q0;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.util.Log;

import com.google.android.gms.common.internal.Preconditions;

public class GoogleSignatureVerifier
{
    private static GoogleSignatureVerifier instance;
    private final Context context;

    public GoogleSignatureVerifier(final Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Builds one shared instance under the class lock; CertificateContext.init runs before the first
     * construction.
     */
    public static GoogleSignatureVerifier getInstance(final Context context) {
        Preconditions.checkNotNull(context);
        synchronized (GoogleSignatureVerifier.class) {
            if (GoogleSignatureVerifier.instance == null) {
                CertificateContext.init(context);
                GoogleSignatureVerifier.instance = new GoogleSignatureVerifier(context);
            }
        }
        return GoogleSignatureVerifier.instance;
    }

    /**
     * Returns null when signatures is null, when its length is anything but one, or when no entry
     * matches; matching goes through CertData.equals, which compares bytes.
     */
    static final CertData findMatch(final PackageInfo packageInfo, final CertData... array) {
        final Signature[] signatures = packageInfo.signatures;
        if (signatures != null) {
            if (signatures.length != 1) {
                Log.w("GoogleSignatureVerifier", "Package has more than one signature.");
                return null;
            }
            final ByteCertData signature = new ByteCertData(packageInfo.signatures[0].toByteArray());
            for (int i = 0; i < array.length; ++i) {
                // The caller's entry is the receiver, so the caller gets back its own object, not
                // the new ByteCertData.
                if (array[i].equals(signature)) {
                    return array[i];
                }
            }
        }
        return null;
    }

    /**
     * A null packageInfo gives false. For the two listed packages, allKnownCertificates stays true
     * only when a system flag is set; other packages keep the caller's value. True checks every
     * entry of GoogleCertificates.KNOWN; false checks only the first.
     */
    public static final boolean isGoogleSigned(final PackageInfo packageInfo, boolean allKnownCertificates) {
        PackageInfo packageInfo2;
        if (allKnownCertificates) {
            if (packageInfo == null) {
                packageInfo2 = null;
            }
            else {
                if ("com.android.vending".equals(packageInfo.packageName) || "com.google.android.gms".equals(packageInfo.packageName)) {
                    final ApplicationInfo applicationInfo = packageInfo.applicationInfo;
                    // Either flag counts, so an updated system app passes. For example, flags
                    // holding only FLAG_UPDATED_SYSTEM_APP give a nonzero mask and keep the full
                    // check. A missing applicationInfo counts as not system.
                    if (applicationInfo == null || (applicationInfo.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) == 0) {
                        allKnownCertificates = false;
                    }
                    else {
                        allKnownCertificates = true;
                    }
                }
                packageInfo2 = packageInfo;
            }
        }
        else {
            packageInfo2 = packageInfo;
        }
        // packageInfo2 is null only when packageInfo is, so testing packageInfo first stops the
        // read of packageInfo2.signatures on null input.
        return packageInfo != null && packageInfo2.signatures != null
                && (allKnownCertificates ? findMatch(packageInfo2, GoogleCertificates.KNOWN) : findMatch(packageInfo2, GoogleCertificates.KNOWN[0])) != null;
    }
}
