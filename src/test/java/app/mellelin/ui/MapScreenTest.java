/*
 * Exercises the map screen under Robolectric, with the geocoder and location manager shadowed.
 * openMap sets the district the geocoder answers with, seeds a last known location for both
 * providers and, if asked, grants fine location; it then starts MainActivity, taps the map menu
 * item and waits for the GoogleMap. The tests check the markers' icons, order, titles and
 * snippets, the camera, the info window and its tap, ad logging, and how the screen behaves with
 * and without each permission. DeviceGeocoder.adminArea and AppUtils.isReady are static, so reset
 * puts them back after every test.
 */
package app.mellelin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import app.oilprice.AppUtils;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.tom.mellelin.DeviceGeocoder;
import com.tom.mellelin.MainActivity;
import com.tom.mellelin.PageServer;
import com.tom.mellelin.R;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DeviceGeocoder.class, MapScreenTest.DeviceLocationManager.class})
public class MapScreenTest {
  // Taken from the application once per test instance; the tests read its registered update
  // listeners and set its last known locations through its shadow.
  private final LocationManager locationManager =
      RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
  private ActivityController<MainActivity> controller;
  private MainActivity activity;
  private GoogleMap map;
  /** The fix the location manager already holds when the map opens, or null for none. */
  private Location lastKnown = fix(25.05, 121.53, 0);

  @After
  public void reset() {
    // Both fields are static and outlive the test, so a district or ads flag set here would
    // otherwise leak into the next test in the same JVM.
    DeviceGeocoder.adminArea = "台北市";
    AppUtils.isReady = false;
  }

  /** Opens the map screen in districtName, with the location permission granted or not. */
  private void openMap(String districtName, boolean granted) throws Exception {
    // Set before the activity exists so every geocoder lookup the screen makes answers with this
    // district, whatever the coordinates.
    DeviceGeocoder.adminArea = districtName;
    if (granted) {
      // Only fine location is granted here; the coarse-only case grants its permission itself
      // before calling with granted false.
      shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }
    // The same location goes to both providers so the screen finds it whichever one it asks; a
    // null lastKnown leaves neither with a stored location.
    shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, lastKnown);
    shadowOf(locationManager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, lastKnown);
    controller = Robolectric.buildActivity(MainActivity.class).setup();
    activity = controller.get();
    shadowOf(activity).clickMenuItem(R.id.menu_map);
    // The menu's fragment change is committed asynchronously, so the main looper must run until
    // the map screen and its child map fragment exist.
    PageServer.idleUntil(() -> mapFragment() != null);
    List<GoogleMap> ready = new ArrayList<>();
    // getMapAsync hands the map over through a callback, which the list collects once the looper
    // has run.
    mapFragment().getMapAsync(ready::add);
    // && binds tighter than ||, so the wait ends once the map is delivered and it has markers or a
    // camera position, or, when no location is stored, once the screen has registered for updates,
    // because it then stays blank; after ten seconds idleUntil gives up and get(0) fails if no map
    // came.
    PageServer.idleUntil(() -> !ready.isEmpty() && (!ready.get(0).getMarkers().isEmpty() || ready.get(0).getCameraPosition() != null
        || lastKnown == null && !shadowOf(locationManager).getLocationUpdateListeners().isEmpty()));
    map = ready.get(0);
  }

  // Elapsed time is given in milliseconds and stored in nanoseconds: 1000 becomes 1_000_000_000.
  private static Location fix(double latitude, double longitude, long elapsedMillis) {
    Location fix = new Location(LocationManager.GPS_PROVIDER);
    fix.setLatitude(latitude);
    fix.setLongitude(longitude);
    fix.setElapsedRealtimeNanos(elapsedMillis * 1_000_000);
    return fix;
  }

  private SupportMapFragment mapFragment() {
    // Returns null until the screen in android.R.id.content is an OilMapFragment, which keeps
    // openMap's wait going; the map is a child fragment of that screen.
    Fragment screen = activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    return screen instanceof OilMapFragment
        ? (SupportMapFragment) screen.getChildFragmentManager().findFragmentById(R.id.mMap) : null;
  }

  // Gathers each marker's icon resource id in marker order, so one list comparison checks both the
  // brands and their order.
  private List<Integer> icons() {
    List<Integer> icons = new ArrayList<>();
    for (Marker marker : map.getMarkers()) {
      icons.add(marker.getIcon().resourceId);
    }
    return icons;
  }

  @Test
  public void mapShowsTheDistrictsStationsWithTheirBrandIcons() throws Exception {
    // no fix yet: the map stays blank until one arrives as an update
    lastKnown = null;
    openMap("台北市", true);
    assertTrue(map.getMarkers().isEmpty());
    // simulateLocation passes the location to the registered listeners; idling then runs whatever
    // they post to the main looper.
    shadowOf(locationManager).simulateLocation(fix(25.05, 121.53, 1000));
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(map.isMyLocationEnabled());
    assertEquals(25.05, map.getCameraPosition().target.latitude, 0);
    assertEquals(121.53, map.getCameraPosition().target.longitude, 0);
    assertEquals(14, map.getCameraPosition().zoom, 0);
    // CPC stations first (統一精工 skipped), then the other brands in the list's order
    assertEquals(List.of(R.drawable.poi_cpc14, R.drawable.poi_cpc17, R.drawable.poi_cpc16, R.drawable.poi_cpc15,
        R.drawable.poi_cpc1, R.drawable.poi_cpc4, R.drawable.poi_cpc2, R.drawable.poi_cpc5, R.drawable.poi_cpc8,
        R.drawable.poi_cpc10, R.drawable.poi_cpc11, R.drawable.poi_cpc13), icons());
    // Marker 0 is a CPC station: its title joins name and type with a tab, and its snippet gives
    // address, then phone and hours on the next line.
    Marker cpc = map.getMarkers().get(0);
    assertEquals("中油 松江站\t中油直營站", cpc.getTitle());
    assertEquals("台北市中山區松江路9號\n02-2507-0009\t\t24小時", cpc.getSnippet());
    assertEquals(25.052, cpc.getPosition().latitude, 0);
    // The twelfth and last marker; its snippet adds a third line of card names, separated by tabs.
    assertEquals("台塑石油 內湖站\t", map.getMarkers().get(11).getTitle());
    assertEquals("台北市內湖區成功路四段8號\n02-2791-0008\t\t24小時\n台塑聯名卡\t台塑商務卡\t國民旅遊卡\tTaxi卡",
        map.getMarkers().get(11).getSnippet());

    // a second fix in the same district moves the camera and keeps the markers
    List<Integer> shown = icons();
    // The second location is five seconds after the first and still in the same district.
    shadowOf(locationManager).simulateLocation(fix(25.06, 121.54, 6000));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(25.06, map.getCameraPosition().target.latitude, 0);
    assertEquals(shown, icons());

    // a disabled provider changes nothing; onStop removes the updates
    List<android.location.LocationListener> listeners = shadowOf(locationManager).getLocationUpdateListeners();
    // Two updates still leave a single registered listener.
    assertEquals(1, listeners.size());
    listeners.get(0).onProviderDisabled(LocationManager.NETWORK_PROVIDER);
    assertEquals(12, map.getMarkers().size());
    // Stop must follow pause in the lifecycle; only after stop does the listener list become
    // empty.
    controller.pause().stop();
    assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
  }

  @Test
  public void islandsShowOnlyCpcStationsAndAnUnlistedDistrictNone() throws Exception {
    // An island district yields the single CPC icon poi_cpc14.
    openMap("澎湖縣", true);
    assertEquals(List.of(R.drawable.poi_cpc14), icons());
    // Destroyed first so the second openMap builds a fresh activity and reads the new district.
    controller.destroy();
    openMap("東京都", true);
    assertTrue(map.getMarkers().isEmpty());
    // With no stations, the camera still moves to the stored location.
    assertEquals(25.05, map.getCameraPosition().target.latitude, 0);
  }

  @Test
  public void withoutPermissionTheMapStaysBlankAndApproximateLocationIsEnough() throws Exception {
    // Neither permission is granted, so my-location stays off and no markers appear.
    openMap("台北市", false);
    assertFalse(map.isMyLocationEnabled());
    assertTrue(map.getMarkers().isEmpty());
    controller.destroy();
    // Coarse only: the shadow below still throws on GNSS registration without fine location, so
    // twelve markers can appear only if the screen survives that exception or never registers.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
    openMap("台北市", false);
    assertEquals(12, map.getMarkers().size());
  }

  /** The device's rule: GNSS status needs the precise location permission. */
  @Implements(LocationManager.class)
  public static class DeviceLocationManager extends ShadowLocationManager {
    /**
     * Checks the application's fine-location grant each time it is called, so granting coarse
     * alone still throws; otherwise defers to Robolectric's own registration.
     */
    @Implementation
    @Override
    protected boolean registerGnssStatusCallback(Executor executor, GnssStatus.Callback callback) {
      if (RuntimeEnvironment.getApplication().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
          != PackageManager.PERMISSION_GRANTED) {
        throw new SecurityException("needs " + Manifest.permission.ACCESS_FINE_LOCATION);
      }
      return super.registerGnssStatusCallback(executor, callback);
    }
  }

  @Test
  public void infoWindowShowsTitleAndSnippet() throws Exception {
    openMap("台北市", true);
    Marker marker = map.getMarkers().get(4);
    // The adapter's view has the title in its first child and the snippet in its second; marker
    // 4's missing card names leave only their tab separators.
    ViewGroup window = (ViewGroup) map.getInfoWindowAdapter().getInfoContents(marker);
    assertEquals(marker.getTitle(), ((TextView) window.getChildAt(0)).getText().toString());
    assertEquals("台北市松山區民生東路四段1號\n02-2712-0001\t\t24小時\n台塑聯名卡\t\t\t",
        ((TextView) window.getChildAt(1)).getText().toString());
  }

  @Test
  public void infoWindowTapOpensDirectionsAndTheAdShowsOnResume() throws Exception {
    openMap("台北市", true);
    Marker marker = map.getMarkers().get(0);
    map.getInfoWindowClickListener().onInfoWindowClick(marker);
    // The ad's load callback is posted to the main looper, so both the toast and the onAdLoaded
    // log need idling before they show.
    PageServer.idleUntil(() -> ShadowToast.showedToast("請先安裝 Google 地圖") && logged("onAdLoaded"));
    assertTrue(ShadowToast.showedToast("請先安裝 Google 地圖"));

    // Installing the maps package turns the next tap into a directions intent instead of the
    // toast.
    PackageInfo maps = new PackageInfo();
    maps.packageName = "com.google.android.apps.maps";
    shadowOf(activity.getPackageManager()).installPackage(maps);
    map.getInfoWindowClickListener().onInfoWindowClick(marker);
    Intent intent = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, intent.getAction());
    assertEquals("com.google.android.apps.maps", intent.getComponent().getPackageName());
    // saddr is the stored location (25.05,121.53) and daddr marker 0's position (25.052,121.533).
    assertEquals("http://maps.google.com/maps?saddr=25.05,121.53&daddr=25.052,121.533", intent.getDataString());

    // Resuming leads to the ad being shown; the ad reports shown and dismissed to its callback at
    // once when shown.
    controller.pause().resume();
    PageServer.idleUntil(() -> logged("The ad was shown."));
    assertTrue(logged("The ad was shown."));
  }

  @Test
  public void noAdIsLoadedOnceAdsAreRemoved() throws Exception {
    openMap("台北市", true);
    // Set after the map has opened and before the tap, so it is the value at tap time that decides
    // whether an ad loads.
    AppUtils.isReady = true;
    map.getInfoWindowClickListener().onInfoWindowClick(map.getMarkers().get(0));
    PageServer.idleUntil(() -> logged("It's buy the remove ad production"));
    assertTrue(logged("It's buy the remove ad production"));
    assertFalse(logged("onAdLoaded"));
  }

  private static boolean logged(String message) {
    // Matches the whole message exactly against every entry Robolectric has logged.
    return ShadowLog.getLogs().stream().anyMatch(log -> message.equals(log.msg));
  }
}
