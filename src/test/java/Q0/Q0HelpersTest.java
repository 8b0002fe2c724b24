/*
 * Robolectric tests drive the Q0 helpers against framework classes. Both dialog fragments are
 * shown with and without a wrapped dialog, and Feature is compared and round-tripped through a
 * Parcel. The signature check runs against GoogleCertificates.KNOWN, and the notification handler
 * gets messages with a Play Store package installed. The tests share only the application context.
 */
package Q0;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Message;
import android.os.Parcel;
import androidx.fragment.app.FragmentActivity;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesUtilLight;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Q0HelpersTest {
  /**
   * The Robolectric application context. getInstance stores a static singleton, so the
   * same-instance check holds whichever test calls it first.
   */
  private final Context context = RuntimeEnvironment.getApplication();

  @Test
  public void dialogFragmentsShowTheGivenDialogAndForwardCancel() {
    Activity platformHost = Robolectric.buildActivity(Activity.class).setup().get();
    FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    List<DialogInterface> cancelled = new ArrayList<>();

    Dialog dialog = new AlertDialog.Builder(platformHost).create();
    // A listener that throws. newInstance clears the dialog's cancel listener, so reaching this
    // listener would fail the test.
    dialog.setOnCancelListener(d -> fail());
    ErrorDialogFragment platform = ErrorDialogFragment.newInstance(dialog, cancelled::add);
    platform.show(platformHost.getFragmentManager(), "error");
    platformHost.getFragmentManager().executePendingTransactions();
    assertSame(dialog, platform.getDialog());
    assertTrue(dialog.isShowing());
    // Showing makes the fragment the dialog's cancel listener. The cancel reaches onCancel, which
    // forwards the dialog to cancelled::add.
    dialog.cancel();

    Dialog dialog2 = new AlertDialog.Builder(host).create();
    // The same check for the dismiss listener, which newInstance also clears.
    dialog2.setOnDismissListener(d -> fail());
    SupportErrorDialogFragment androidx = SupportErrorDialogFragment.newInstance(dialog2, cancelled::add);
    androidx.show(host.getSupportFragmentManager(), "error");
    host.getSupportFragmentManager().executePendingTransactions();
    assertSame(dialog2, androidx.getDialog());
    dialog2.cancel();
    // Runs pending main-looper work, so the androidx fragment's cancel callback has run before the
    // list is compared.
    org.robolectric.shadows.ShadowLooper.idleMainLooper();
    // Order matters: the platform dialog was cancelled first.
    assertEquals(List.of(dialog, dialog2), cancelled);
  }

  private static void fail() {
    throw new AssertionError("the dialog's own listener was kept");
  }

  @Test
  public void withoutADialogOneEmptyAlertDialogIsReused() {
    FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    SupportErrorDialogFragment androidx = new SupportErrorDialogFragment();
    androidx.show(host.getSupportFragmentManager(), "empty");
    host.getSupportFragmentManager().executePendingTransactions();
    // With no wrapped dialog, onCreateDialog turned showsDialog off when the fragment was shown.
    assertFalse(androidx.getShowsDialog());
    // A second call returns the cached empty dialog instead of building another.
    assertSame(androidx.onCreateDialog(null), androidx.onCreateDialog(null));

    Activity platformHost = Robolectric.buildActivity(Activity.class).setup().get();
    ErrorDialogFragment platform = new ErrorDialogFragment();
    platform.show(platformHost.getFragmentManager(), "empty");
    platformHost.getFragmentManager().executePendingTransactions();
    assertFalse(platform.getShowsDialog());
    assertSame(platform.onCreateDialog(null), platform.onCreateDialog(null));
  }

  @Test
  public void featureComparesNameAndVersionAndParcelsBack() {
    // The two-argument constructor sets the int to -1, so getVersion returns the long, 3.
    Feature feature = new Feature("maps", 3);
    assertEquals(3, feature.getVersion());
    // equals and hashCode both use getVersion, so Features built by either constructor match when
    // the resolved values agree.
    assertEquals(feature, new Feature("maps", -1, 3L));
    assertEquals(feature.hashCode(), new Feature("maps", -1, 3L).hashCode());
    assertNotEquals(feature, new Feature("maps", 4));
    assertNotEquals(feature, new Feature(null, 3));
    // The long is -1 here, so getVersion falls back to the int 2 and matches new Feature(null,
    // 2L). Two null names count as equal.
    assertEquals(new Feature(null, 2, -1L), new Feature(null, 2L));
    assertTrue(feature.toString().contains("name=maps, version=3"));

    Parcel parcel = Parcel.obtain();
    // The long is unset, so writeToParcel stores getVersion() = 7 in field 3. The read-back
    // Feature has 7 as its long and still equals the original.
    Feature withInt = new Feature("auth", 7, -1L);
    withInt.writeToParcel(parcel, 0);
    // Rewinds so createFromParcel starts at the object header.
    parcel.setDataPosition(0);
    Feature back = Feature.CREATOR.createFromParcel(parcel);
    assertEquals(withInt, back);
    assertEquals(7, back.getVersion());

    // an unknown field is skipped
    parcel = Parcel.obtain();
    int start = SafeParcelWriter.beginObjectHeader(parcel);
    SafeParcelWriter.writeString(parcel, 1, "auth", false);
    // FeatureCreator skips field 9 as unknown. With no field 2 the int stays 0, and field 3 = 5
    // decides the version.
    SafeParcelWriter.writeInt(parcel, 9, 42);
    SafeParcelWriter.writeLong(parcel, 3, 5L);
    SafeParcelWriter.finishObjectHeader(parcel, start);
    parcel.setDataPosition(0);
    assertEquals(new Feature("auth", 5L), Feature.CREATOR.createFromParcel(parcel));
  }

  @Test
  public void availabilityHelpersAnswerAsPlayServicesDoes() {
    int versionCode = GooglePlayServicesUtil.GOOGLE_PLAY_SERVICES_VERSION_CODE;
    assertEquals(GooglePlayServicesUtilLight.GOOGLE_PLAY_SERVICES_VERSION_CODE, versionCode);
    assertNull(GooglePlayServicesUtil.getRemoteContext(context));
    assertNull(GooglePlayServicesUtil.getRemoteResource(context));
    // Asserts the fixed status that Robolectric's application gets at the library's own version
    // code.
    assertEquals(9, GooglePlayServicesUtil.isGooglePlayServicesAvailable(context, versionCode));
  }

  /**
   * Builds a PackageInfo whose signatures copy each CertData's bytes in order. With no
   * certificates, the array is empty but not null.
   */
  private static PackageInfo signed(String packageName, int flags, CertData... certificates) {
    PackageInfo info = new PackageInfo();
    info.packageName = packageName;
    info.applicationInfo = new ApplicationInfo();
    info.applicationInfo.flags = flags;
    info.signatures = new Signature[certificates.length];
    for (int i = 0; i < certificates.length; i++) {
      info.signatures[i] = new Signature(certificates[i].bytes);
    }
    return info;
  }

  @Test
  public void signatureCheckMatchesTheKnownCertificates() {
    CertData release = GoogleCertificates.KNOWN[0];
    CertData test = GoogleCertificates.KNOWN[1];
    // The release certificate is KNOWN[0], so it matches even when false limits the search to that
    // entry.
    assertTrue(GoogleSignatureVerifier.isGoogleSigned(signed("com.example", 0, release), false));
    assertTrue(GoogleSignatureVerifier.isGoogleSigned(signed("com.example", 0, test), true));
    // KNOWN[1] is found only when every known entry is searched.
    assertFalse(GoogleSignatureVerifier.isGoogleSigned(signed("com.example", 0, test), false));
    // Two signatures, even identical ones, fail findMatch's exactly-one rule.
    assertFalse(GoogleSignatureVerifier.isGoogleSigned(signed("com.example", 0, release, release), true));
    assertFalse(GoogleSignatureVerifier.isGoogleSigned(signed("com.example", 0, new ByteCertData(new byte[] {1, 2})), true));
    // Zero signatures also fail the exactly-one check, so findMatch returns null.
    assertFalse(GoogleSignatureVerifier.isGoogleSigned(signed("com.example", 0), true));
    assertFalse(GoogleSignatureVerifier.isGoogleSigned(null, true));
    // Play Store and Play services take every known certificate only as system apps
    assertFalse(GoogleSignatureVerifier.isGoogleSigned(signed("com.android.vending", 0, test), true));
    // FLAG_SYSTEM keeps allKnownCertificates true for Play services, so KNOWN[1] matches. The Play
    // Store case above lacked the flag and was limited to KNOWN[0].
    assertTrue(GoogleSignatureVerifier.isGoogleSigned(signed("com.google.android.gms", ApplicationInfo.FLAG_SYSTEM, test), true));
    assertSame(GoogleSignatureVerifier.getInstance(context), GoogleSignatureVerifier.getInstance(context));
  }

  @Test
  public void handlerPostsTheErrorNotificationOnMessageOne() {
    PackageInfo store = new PackageInfo();
    store.packageName = "com.android.vending"; // a Play Store: Play services is then missing (1), resolvable
    shadowOf(context.getPackageManager()).installPackage(store);
    ErrorNotificationHandler handler = new ErrorNotificationHandler(GoogleApiAvailability.getInstance(), context);
    NotificationManager notifications = context.getSystemService(NotificationManager.class);
    // A what of 2 is only logged, so no notification is posted.
    handler.handleMessage(Message.obtain(handler, 2));
    assertEquals(0, shadowOf(notifications).size());
    // A what of 1 queries availability and posts a notification for the user-resolvable status.
    handler.handleMessage(Message.obtain(handler, 1));
    assertEquals(1, shadowOf(notifications).size());
  }
}
