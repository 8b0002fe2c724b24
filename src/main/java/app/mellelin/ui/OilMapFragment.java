/*
 * Shows a map of fuel stations for the district the device is in, and loads and shows interstitial
 * ads around it. onCreateView inflates the layout, asks the child SupportMapFragment for its map
 * and starts a HandlerThread whose looper backs uiHandler; each message that handler receives is
 * passed back to the UI thread with runOnUiThread. onMapReady, when a location permission is
 * granted, enables the my-location layer, installs an info-window click listener that opens
 * directions in the Google Maps app, and posts locateRequest, which picks a provider and starts
 * location updates. Each fix moves the camera and reverse-geocodes a district name; when that name
 * changes, the markers are cleared and redrawn from AppUtils station lists. onResume posts
 * refreshRequest to show an ad, info-window taps post routeRequest to load one, and onStop removes
 * the location listener and GNSS callback.
 */
package app.mellelin.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import adapter.StationInfoWindowAdapter;
import app.oilprice.AppUtils;

import com.tom.mellelin.R;
import com.tom.mellelin.storages.StationInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class OilMapFragment extends Fragment implements OnMapReadyCallback {
    /**
     * Used both as the name of the HandlerThread and as a log tag.
     */
    private String tag = OilMapFragment.class.getName();
    /**
     * Bound to handlerThread's looper and null until onCreateView runs, which is why every sender
     * checks it for null first.
     */
    private UiHandler uiHandler;
    private HandlerThread handlerThread;
    private Context context;
    private FragmentActivity activity;
    private SupportMapFragment mapFragment;
    /**
     * onMapReady sets googleMap on every call, but sets markerMap only when a location permission
     * is granted; both then refer to the same map. Camera moves go through googleMap and all
     * marker work goes through markerMap.
     */
    private GoogleMap googleMap, markerMap;
    private LocationManager locationManager;
    /**
     * Set by chooseLocationProvider and read by getLastKnownLocation and requestLocationUpdates,
     * so a provider must be chosen before updates are requested.
     */
    private String provider;
    private View rootView;
    private GnssStatus.Callback gnssCallback;
    /**
     * These three values are the msg.what codes for UiHandler. Each sender calls removeMessages
     * with the same code before sending, so at most one message of each kind waits in the queue.
     */
    private final int locateRequest = 101;
    private final int routeRequest = 102;
    private final int refreshRequest = 103;
    /**
     * Written by getDistrictName from the last geocoded fix and read as the route origin when an
     * info window is tapped; until the first fix is geocoded both are 0.
     */
    private Double latitude = 0d, longitude = 0d;
    /**
     * adRequested is set on the first loadInterstitialAd call, whether or not a load was started,
     * and selects the reuse branch after that; districtFound is reset on each getDistrictName
     * call.
     */
    private boolean adRequested = false, districtFound = false;
    /**
     * Starts empty, so the first geocoded name that matches a districts entry always differs from
     * it and triggers the first marker draw.
     */
    private String currentDistrict = "";
    private InterstitialAd interstitialAd;
    private AdRequest adRequest;
    /**
     * The position of each name here is the index passed to AppUtils.getGroup and getChild, so
     * reordering this array changes which station list is drawn for a district. The last three
     * entries are the ones handleLocation treats as outlying islands.
     */
    private static String[] districts = new String[]{"基隆市", "台北市", "新北市", "桃園市", "新竹市", "新竹縣", "苗栗縣", "台中市", "彰化縣", "南投縣", "雲林縣",
            "嘉義市", "嘉義縣", "台南市", "高雄市", "屏東縣", "宜蘭縣", "花蓮縣", "台東縣", "澎湖縣", "金門縣", "連江縣"};
    private int attempts = 0;
    /**
     * The same instance must be passed to removeUpdates in onStop, so it is kept in a field rather
     * than created per request.
     */
    LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // Every fix goes through the same path as the last known location used in
            // requestLocationUpdates.
            handleLocation(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
            // handleLocation ignores null, so turning the provider off leaves the camera and
            // markers as they were.
            handleLocation(null);
        }
    };

    /**
     * Runs on handlerThread, and each case passes its work to the activity's UI thread. The try
     * around runOnUiThread catches a null activity, and in that case the message is dropped after
     * the stack trace is printed.
     */
    class UiHandler extends Handler {
        UiHandler(Looper l) {
            super(l);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A routeRequest only loads an interstitial. It is a refreshRequest, sent from onResume,
            // that shows one.
            switch (msg.what) {
                // The Toast shows only when no provider is enabled or the lookup threw; a missing
                // permission is checked later, inside requestLocationUpdates, and there it fails
                // without any message.
                case locateRequest: {
                    try {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (chooseLocationProvider()) {
                                    requestLocationUpdates();
                                } else {
                                    Toast.makeText(activity, activity.getString(R.string.ADMIN_ERROR), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }

                case routeRequest: {
                    try {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadInterstitialAd();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }

                case refreshRequest: {
                    try {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showInterstitial();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, which gives
     * false; any other exception, such as a null activity, also gives false.
     */
    private boolean isPackageInstalled(String packageName) {
        boolean found = true;
        try {
            PackageManager packageManager = activity.getPackageManager();
            try {
                packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            } catch (PackageManager.NameNotFoundException e) {
                found = false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            found = false;
        }
        return found;
    }

    /**
     * Centres on the point at zoom level 14. If googleMap is still null, the NullPointerException
     * is caught and printed, and the camera stays where it was.
     */
    private void moveCamera(double latitude, double longitude) {
        try {
            CameraPosition cameraPosition = new CameraPosition.Builder().target(
                    new LatLng(latitude, longitude)).zoom(14).build();
            googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only an ad already stored by adLoadCallback can be shown; if no load has finished yet, or
     * the last one failed, this call does nothing except log.
     */
    private void showInterstitial() {
        if (interstitialAd == null || activity == null) {
            Log.d("TAG", "The interstitial ad wasn't ready yet.");
            return;
        }

        interstitialAd.show(activity);
    }

    /**
     * Formats epoch milliseconds in the device's default time zone and locale; for example, 0 in a
     * UTC zone gives "1970-01-01 00:00:00".
     */
    private String formatTime(long time) {
        String result = "";
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        result = format.format(time);
        return result;
    }

    /**
     * Skips ads entirely while AppUtils.isReady is true. Otherwise the first call builds and keeps
     * an AdRequest and starts a load. Later calls reuse that request, and they reload only while
     * interstitialAd is non-null, that is, after a load has succeeded and before a failure has
     * cleared it. The result arrives later in adLoadCallback.
     */
    private void loadInterstitialAd() {
        try {
            if (!AppUtils.isReady) {
                if (!adRequested) {
                    if (activity != null) {
                        adRequest = new AdRequest.Builder().build();
                        InterstitialAd.load(activity, "ca-app-pub-0000000000000000/0000000000", adRequest, adLoadCallback);
                    }
                    adRequested = true;
                } else {
                    if (interstitialAd != null && activity != null) {
                        InterstitialAd.load(activity, "ca-app-pub-0000000000000000/0000000000", adRequest, adLoadCallback);
                    }
                }
            } else {
                Log.d(tag, "It's buy the remove ad production");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Also stores locationManager, which requestLocationUpdates and onStop rely on. Providers are
     * tried in order: the network provider, only when a connection is up and that provider is
     * enabled; then GPS if it is enabled; then the best enabled provider by the criteria. For
     * example, with no connection and GPS on, the result is GPS; with everything off,
     * getBestProvider gives null and the method returns false.
     */
    private boolean chooseLocationProvider() {
        boolean found = false;
        try {
            locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
            if (isNetworkAvailable() && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                found = true;
                provider = LocationManager.NETWORK_PROVIDER;
            } else if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                found = true;
                provider = LocationManager.GPS_PROVIDER;
            } else {
                Criteria criteria = new Criteria();
                criteria.setAccuracy(Criteria.ACCURACY_FINE);
                criteria.setAltitudeRequired(false);
                criteria.setBearingRequired(false);
                criteria.setCostAllowed(true);
                criteria.setPowerRequirement(Criteria.POWER_LOW);
                provider = locationManager.getBestProvider(criteria, true);
                found = (provider != null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            found = false;
        }
        return found;
    }

    /**
     * Any exception, such as a null activity, is swallowed and counts as no network.
     */
    private boolean isNetworkAvailable() {
        boolean available = false;
        try {
            ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            available = (networkInfo != null) && networkInfo.isConnected();
        } catch (Exception ex) {
        }
        return available;
    }

    /**
     * The first brand substring found in the name picks the icon, so the order of these checks
     * matters for a name that contains two brands. Coordinates come from parsing getLatitude() and
     * getLongitude(). Because the catch sits outside the loop, one unparsable value stops
     * every later station in the group from being added.
     */
    private void addStationMarkers(int indexOfDistrict) {
        try {
            // Stations come from AppUtils.getGroup, keyed by the position of the district in the
            // districts array.
            ArrayList<StationInfo> infos = AppUtils.getGroup(indexOfDistrict);
            for (int i = 0; i < infos.size(); ++i) {
                StationInfo info = infos.get(i);
                // Each branch builds the same title and snippet. The title is the name, a tab and
                // a self-service label when that applies. The snippet is the address, then phone
                // and hours, then the four card labels separated by tabs, each empty when not
                // accepted. Only the icon differs between branches, and in most of them
                // isSelfService picks between two drawables.
                if (info.getName().contains("全國")) {
                    StationInfoWindowAdapter adapter = new StationInfoWindowAdapter(activity);
                    // setInfoWindowAdapter applies to the whole map, so each call replaces the
                    // previous adapter and the last one set serves every marker.
                    markerMap.setInfoWindowAdapter(adapter);
                    markerMap.addMarker(new MarkerOptions()
                            .position(new LatLng(Double.parseDouble(info.getLatitude()), Double.parseDouble(info.getLongitude())))
                            .title(info.getName() + "\t" + (info.isSelfService() ? new String("提供自助加油") : ""))
                            .snippet(info.getAddress() + "\n" + info.getPhone() + "\t\t" + info.getHours() + "\n"
                                    + (info.acceptsCoBrandedCard() ? new String("台塑聯名卡") : "") + "\t"
                                    + (info.acceptsBusinessCard() ? new String("台塑商務卡") : "") + "\t"
                                    + (info.acceptsTravelCard() ? new String("國民旅遊卡") : "") + "\t"
                                    + (info.acceptsTaxiCard() ? new String("Taxi卡") : ""))
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.poi_cpc1)));
                } else if (info.getName().contains("福懋")) {
                    StationInfoWindowAdapter adapter = new StationInfoWindowAdapter(activity);
                    markerMap.setInfoWindowAdapter(adapter);
                    markerMap.addMarker(new MarkerOptions()
                            .position(new LatLng(Double.parseDouble(info.getLatitude()), Double.parseDouble(info.getLongitude())))
                            .title(info.getName() + "\t" + (info.isSelfService() ? new String("提供自助加油") : ""))
                            .snippet(info.getAddress() + "\n" + info.getPhone() + "\t\t" + info.getHours() + "\n"
                                    + (info.acceptsCoBrandedCard() ? new String("台塑聯名卡") : "") + "\t"
                                    + (info.acceptsBusinessCard() ? new String("台塑商務卡") : "") + "\t"
                                    + (info.acceptsTravelCard() ? new String("國民旅遊卡") : "") + "\t"
                                    + (info.acceptsTaxiCard() ? new String("Taxi卡") : ""))
                            .icon(BitmapDescriptorFactory.fromResource(info.isSelfService() ? R.drawable.poi_cpc4 : R.drawable.poi_cpc2)));
                } else if (info.getName().contains("西歐")) {
                    StationInfoWindowAdapter adapter = new StationInfoWindowAdapter(activity);
                    markerMap.setInfoWindowAdapter(adapter);
                    markerMap.addMarker(new MarkerOptions()
                            .position(new LatLng(Double.parseDouble(info.getLatitude()), Double.parseDouble(info.getLongitude())))
                            .title(info.getName() + "\t" + (info.isSelfService() ? new String("提供自助加油") : ""))
                            .snippet(info.getAddress() + "\n" + info.getPhone() + "\t\t" + info.getHours() + "\n"
                                    + (info.acceptsCoBrandedCard() ? new String("台塑聯名卡") : "") + "\t"
                                    + (info.acceptsBusinessCard() ? new String("台塑商務卡") : "") + "\t"
                                    + (info.acceptsTravelCard() ? new String("國民旅遊卡") : "") + "\t"
                                    + (info.acceptsTaxiCard() ? new String("Taxi卡") : ""))
                            .icon(BitmapDescriptorFactory.fromResource(info.isSelfService() ? R.drawable.poi_cpc5 : R.drawable.poi_cpc6)));
                } else if (info.getName().contains("台亞")) {
                    StationInfoWindowAdapter adapter = new StationInfoWindowAdapter(activity);
                    markerMap.setInfoWindowAdapter(adapter);
                    markerMap.addMarker(new MarkerOptions()
                            .position(new LatLng(Double.parseDouble(info.getLatitude()), Double.parseDouble(info.getLongitude())))
                            .title(info.getName() + "\t" + (info.isSelfService() ? new String("提供自助加油") : ""))
                            .snippet(info.getAddress() + "\n" + info.getPhone() + "\t\t" + info.getHours() + "\n"
                                    + (info.acceptsCoBrandedCard() ? new String("台塑聯名卡") : "") + "\t"
                                    + (info.acceptsBusinessCard() ? new String("台塑商務卡") : "") + "\t"
                                    + (info.acceptsTravelCard() ? new String("國民旅遊卡") : "") + "\t"
                                    + (info.acceptsTaxiCard() ? new String("Taxi卡") : ""))
                            .icon(BitmapDescriptorFactory.fromResource(info.isSelfService() ? R.drawable.poi_cpc7 : R.drawable.poi_cpc8)));
                } else if (info.getName().contains("山隆")) {
                    StationInfoWindowAdapter adapter = new StationInfoWindowAdapter(activity);
                    markerMap.setInfoWindowAdapter(adapter);
                    markerMap.addMarker(new MarkerOptions()
                            .position(new LatLng(Double.parseDouble(info.getLatitude()), Double.parseDouble(info.getLongitude())))
                            .title(info.getName() + "\t" + (info.isSelfService() ? new String("提供自助加油") : ""))
                            .snippet(info.getAddress() + "\n" + info.getPhone() + "\t\t" + info.getHours() + "\n"
                                    + (info.acceptsCoBrandedCard() ? new String("台塑聯名卡") : "") + "\t"
                                    + (info.acceptsBusinessCard() ? new String("台塑商務卡") : "") + "\t"
                                    + (info.acceptsTravelCard() ? new String("國民旅遊卡") : "") + "\t"
                                    + (info.acceptsTaxiCard() ? new String("Taxi卡") : ""))
                            .icon(BitmapDescriptorFactory.fromResource(info.isSelfService() ? R.drawable.poi_cpc9 : R.drawable.poi_cpc10)));
                } else if (info.getName().contains("統一")) {
                    StationInfoWindowAdapter adapter = new StationInfoWindowAdapter(activity);
                    markerMap.setInfoWindowAdapter(adapter);
                    markerMap.addMarker(new MarkerOptions()
                            .position(new LatLng(Double.parseDouble(info.getLatitude()), Double.parseDouble(info.getLongitude())))
                            .title(info.getName() + "\t" + (info.isSelfService() ? new String("提供自助加油") : ""))
                            .snippet(info.getAddress() + "\n" + info.getPhone() + "\t\t" + info.getHours() + "\n"
                                    + (info.acceptsCoBrandedCard() ? new String("台塑聯名卡") : "") + "\t"
                                    + (info.acceptsBusinessCard() ? new String("台塑商務卡") : "") + "\t"
                                    + (info.acceptsTravelCard() ? new String("國民旅遊卡") : "") + "\t"
                                    + (info.acceptsTaxiCard() ? new String("Taxi卡") : ""))
                            .icon(BitmapDescriptorFactory.fromResource(info.isSelfService() ? R.drawable.poi_cpc11 : R.drawable.poi_cpc11)));
                } else {
                    StationInfoWindowAdapter adapter = new StationInfoWindowAdapter(activity);
                    markerMap.setInfoWindowAdapter(adapter);
                    markerMap.addMarker(new MarkerOptions()
                            .position(new LatLng(Double.parseDouble(info.getLatitude()), Double.parseDouble(info.getLongitude())))
                            .title(info.getName() + "\t" + (info.isSelfService() ? new String("提供自助加油") : ""))
                            .snippet(info.getAddress() + "\n" + info.getPhone() + "\t\t" + info.getHours() + "\n"
                                    + (info.acceptsCoBrandedCard() ? new String("台塑聯名卡") : "") + "\t"
                                    + (info.acceptsBusinessCard() ? new String("台塑商務卡") : "") + "\t"
                                    + (info.acceptsTravelCard() ? new String("國民旅遊卡") : "") + "\t"
                                    + (info.acceptsTaxiCard() ? new String("Taxi卡") : ""))
                            .icon(BitmapDescriptorFactory.fromResource(info.isSelfService() ? R.drawable.poi_cpc12 : R.drawable.poi_cpc13)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws the stations from AppUtils.getChild for the same district index, with a shorter
     * snippet of address, phone and hours only. Self-service is checked first, so a self-service
     * station always gets its icon and label no matter what its name contains.
     */
    private void addCpcStationMarkers(int indexOfDistrict) {
        try {
            ArrayList<StationInfo> infos = AppUtils.getChild(indexOfDistrict);
            for (int i = 0; i < infos.size(); ++i) {
                StationInfo info = infos.get(i);
                if (info.isSelfService()) {
                    StationInfoWindowAdapter adapter = new StationInfoWindowAdapter(activity);
                    markerMap.setInfoWindowAdapter(adapter);
                    markerMap.addMarker(new MarkerOptions()
                            .position(new LatLng(Double.parseDouble(info.getLatitude()), Double.parseDouble(info.getLongitude())))
                            .title(info.getName() + "\t中油直營站")
                            .snippet(info.getAddress() + "\n" + info.getPhone() + "\t\t" + info.getHours())
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.poi_cpc14)));
                } else if (info.getName().contains("統一精工")) {
                    // A station that is not self-service and has this substring in its name gets
                    // no marker from this method.
                    continue;
                } else if (info.getName().contains("山隆")) {
                    StationInfoWindowAdapter adapter = new StationInfoWindowAdapter(activity);
                    markerMap.setInfoWindowAdapter(adapter);
                    markerMap.addMarker(new MarkerOptions()
                            .position(new LatLng(Double.parseDouble(info.getLatitude()), Double.parseDouble(info.getLongitude())))
                            .title(info.getName() + "\t中油加盟站")
                            .snippet(info.getAddress() + "\n" + info.getPhone() + "\t\t" + info.getHours())
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.poi_cpc17)));
                } else if (info.getName().contains("台糖")) {
                    StationInfoWindowAdapter adapter = new StationInfoWindowAdapter(activity);
                    markerMap.setInfoWindowAdapter(adapter);
                    markerMap.addMarker(new MarkerOptions()
                            .position(new LatLng(Double.parseDouble(info.getLatitude()), Double.parseDouble(info.getLongitude())))
                            .title(info.getName() + "\t中油加盟站")
                            .snippet(info.getAddress() + "\n" + info.getPhone() + "\t\t" + info.getHours())
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.poi_cpc16)));
                } else {
                    StationInfoWindowAdapter adapter = new StationInfoWindowAdapter(activity);
                    markerMap.setInfoWindowAdapter(adapter);
                    markerMap.addMarker(new MarkerOptions()
                            .position(new LatLng(Double.parseDouble(info.getLatitude()), Double.parseDouble(info.getLongitude())))
                            .title(info.getName() + "\t中油加盟站")
                            .snippet(info.getAddress() + "\n" + info.getPhone() + "\t\t" + info.getHours())
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.poi_cpc15)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every callback method is empty. The object is only registered in requestLocationUpdates,
     * when the precise permission is held, and unregistered in onStop, and it is built here in
     * onCreateView so that both calls see a non-null instance.
     */
    private void initGnssCallback() {
        try {
            gnssCallback = new GnssStatus.Callback() {
                @Override
                public void onStarted() {
                }

                @Override
                public void onStopped() {
                }

                @Override
                public void onFirstFix(int ttffMillis) {
                }

                @Override
                public void onSatelliteStatusChanged(GnssStatus status) {
                }
            };
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null locations are ignored. A fix always recentres the camera, but the markers are redrawn
     * only when the geocoded district differs from currentDistrict.
     */
    private void handleLocation(Location location) {
        if (location != null) {
            try {
                double lat = 0d, lng = 0d;
                float speed = 0f;
                long time = 0;
                String timeString = "";

                lng = location.getLongitude();
                lat = location.getLatitude();
                speed = location.getSpeed();
                time = location.getTime();
                timeString = formatTime(time);
                moveCamera(lat, lng);
                // If geocoding fails, getDistrictName returns an empty string. On the first fix
                // that equals currentDistrict, so nothing is redrawn. A name that is not in
                // districts (for example a fallback sub-admin area) passes this test, but the loop
                // finds no match and currentDistrict stays unchanged.
                if (!currentDistrict.equalsIgnoreCase(getDistrictName(location))) {
                    for (int i = 0; i < districts.length; ++i) {
                        if (districts[i].equalsIgnoreCase(getDistrictName(location))) {
                            currentDistrict = districts[i];
                            // Clearing first removes the previous district's markers, so each
                            // redraw shows only the new district's stations.
                            markerMap.clear();
                            addCpcStationMarkers(i);
                            // Outlying islands only get the CPC stations
                            if (currentDistrict.equalsIgnoreCase("澎湖縣")
                                    || currentDistrict.equalsIgnoreCase("金門縣")
                                    || currentDistrict.equalsIgnoreCase("連江縣")) {
                                // Both branches end the loop after the first match; only the
                                // island branch skips addStationMarkers.
                                break;
                            } else {
                                addStationMarkers(i);
                            }
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Depends on chooseLocationProvider having set locationManager and provider, which the
     * locateRequest case ensures. With neither location permission granted, nothing is registered
     * and nothing is reported.
     */
    private void requestLocationUpdates() {
        try {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // GNSS status needs the precise permission; the approximate one still gets fixes.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    locationManager.registerGnssStatusCallback(gnssCallback);
                }
                // Feeding the cached fix in first centres the map and draws markers before the
                // first fresh update arrives; a null cached fix changes nothing.
                Location location = locationManager.getLastKnownLocation(provider);
                if (null != location) {
                    handleLocation(location);
                } else {
                    handleLocation(null);
                }
                // An update is delivered only after at least 4000 ms and at least 4 metres of
                // movement since the last one. locationListener is passed here so that onStop can
                // remove this same object.
                locationManager.requestLocationUpdates(provider, 4000, 4, locationListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onCreateView runs before onResume, so uiHandler normally exists here; each resume asks
        // to show whatever ad has already loaded.
        if (uiHandler != null) {
            uiHandler.removeMessages(refreshRequest);
            uiHandler.sendEmptyMessage(refreshRequest);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        // locationManager stays null until chooseLocationProvider has run, and then there is
        // nothing to remove. Updates are started only through the locateRequest that onMapReady
        // posts, so after this stop they stay off until that path runs again.
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
            locationManager.unregisterGnssStatusCallback(gnssCallback);
        }
        super.onStop();
    }

    /**
     * Returns a name from districts when the geocoder's admin area matches one. Otherwise it
     * returns the sub-admin area, which may be null. It returns an empty string for a null
     * location or on any exception, including an empty address list. As a side effect it stores
     * the coordinates used as the route origin.
     */
    public String getDistrictName(Location location) {
        String district = "";
        if (location != null) {
            try {
                longitude = location.getLongitude();
                latitude = location.getLatitude();

List<Address> addresses = null;

                // Traditional Chinese is requested so that the admin-area names come back in the
                // same script as the districts entries, which are compared by exact equality
                // below.
                Geocoder geocoder = new Geocoder(activity, Locale.TRADITIONAL_CHINESE);

                // At most one address is requested, and only element 0 is read below.
                addresses = geocoder.getFromLocation(latitude, longitude, 1);
                if (Geocoder.isPresent() == false) {
                    district = "Sorry! Geocoder service not Present.";
                }

                districtFound = false;
                for (int i = 0; i < districts.length; ++i) {
                    // The null check keeps equals from comparing against a missing admin area, in
                    // which case the loop finds nothing and falls through to the sub-admin area.
                    if (addresses.get(0).getAdminArea() != null) {
                        if (districts[i].equals(addresses.get(0).getAdminArea())) {
                            district = addresses.get(0).getAdminArea();
                            districtFound = true;
                            break;
                        }
                    }
                }

                if (!districtFound) {
                    district = addresses.get(0).getSubAdminArea();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return district;
    }

    @Override
    public void onMapReady(final GoogleMap gmap) {
        try {
            // googleMap is stored even without permission, so moveCamera can use it. Everything
            // else here, including the first locateRequest, needs a location permission; no
            // permission is requested in this class.
            googleMap = gmap;
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                googleMap.setMyLocationEnabled(true);
                googleMap.getUiSettings().setMyLocationButtonEnabled(true);

                markerMap = gmap;
                if (markerMap != null) {
                    markerMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                        @Override
                        public void onInfoWindowClick(final Marker marker) {
                            if (uiHandler != null) {
                                uiHandler.removeMessages(routeRequest);
                                uiHandler.sendEmptyMessage(routeRequest);
                            }
                            String str_origin = "saddr=" + latitude + "," + longitude;

                            String str_dest = "daddr=" + marker.getPosition().latitude + "," + marker.getPosition().longitude;

                            Uri intentUri = Uri.parse("http://maps.google.com/maps?" + str_origin + "&" + str_dest);
                            if (isPackageInstalled("com.google.android.apps.maps")) {
                                Intent mapIntent = new Intent(Intent.ACTION_VIEW, intentUri);
                                // Naming the Maps activity directly sends the intent to that app
                                // alone instead of letting the system choose a handler for the
                                // URL.
                                mapIntent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                                startActivity(mapIntent);
                            } else {
                                // Shown instead of navigating when isPackageInstalled reports the
                                // Maps package as absent.
                                Toast.makeText(activity, getString(R.string.INSTALL_GMAP), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
                if (uiHandler != null) {
                    uiHandler.removeMessages(locateRequest);
                    uiHandler.sendEmptyMessage(locateRequest);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // context is taken from the inflated view; the permission checks in onMapReady and
            // requestLocationUpdates use it.
            rootView = inflater.inflate(R.layout.ui_map_fragment, container, false);
            context = rootView.getContext();
            activity = getActivity();
            // The map fragment is looked up in the child fragment manager. When it is absent,
            // onMapReady never runs, so no location requests or markers follow.
            mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.mMap);
            if (mapFragment != null) {
                mapFragment.getMapAsync(this);
            }
            // A new HandlerThread is started on every call, and its looper backs uiHandler;
            // onDestroyView quits it.
            handlerThread = new HandlerThread(tag);
            handlerThread.start();
            uiHandler = new UiHandler(handlerThread.getLooper());
            initGnssCallback();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // quitSafely lets messages that are already due run, drops later ones, and ends the
        // thread; after that, sends to uiHandler are not delivered.
        super.onDestroyView();
        if (handlerThread != null) {
            handlerThread.quitSafely();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the ad means a later showInterstitial call logs and returns instead of showing
        // it.
        interstitialAd = null;
    }

    /**
     * Attached to each loaded ad in onAdLoaded; every callback only logs.
     */
    FullScreenContentCallback adCallback = new FullScreenContentCallback() {
        @Override
        public void onAdDismissedFullScreenContent() {
            // Called when fullscreen content is dismissed.
            Log.d("TAG", "The ad was dismissed.");
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            // Called when fullscreen content failed to show.
            Log.d("TAG", "The ad failed to show.");
        }

        @Override
        public void onAdShowedFullScreenContent() {
            // Called when fullscreen content is shown.
            Log.d("TAG", "The ad was shown.");
        }
    };

    /**
     * Both callbacks change interstitialAd, which showInterstitial and the reload branch of
     * loadInterstitialAd both test.
     */
    InterstitialAdLoadCallback adLoadCallback = new InterstitialAdLoadCallback() {
        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            // Handle the error
            Log.i(tag, loadAdError.getMessage());
            // Clearing the ad on failure also stops later loadInterstitialAd calls from reloading,
            // because its reuse branch needs a non-null ad.
            interstitialAd = null;
        }

        @Override
        public void onAdLoaded(InterstitialAd ad) {
            // Storing the ad makes it available to the next refreshRequest, which is sent on the
            // next onResume.
            interstitialAd = ad;
            interstitialAd.setFullScreenContentCallback(adCallback);
            Log.i(tag, "onAdLoaded");
        }
    };
}
