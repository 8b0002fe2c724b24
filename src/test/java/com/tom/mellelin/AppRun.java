/*
 * Runs the app once for viewing rather than asserting: it grants fine location, stores one
 * location for both providers, starts MainActivity and opens the three screens from the menu in
 * turn. For each screen it waits for a toast, prints every non-empty text depth-first, draws the
 * decor view into a bitmap and writes it as a PNG, then clears the toasts. On the map screen it
 * also prints each marker's position, title and whitespace-collapsed snippet.
 */
package com.tom.mellelin;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app as a user would (the README's start command, with stubs/site served): opens each
 * screen from the menu, prints what it shows and writes target/screen-*.png. Plays only the
 * device's part: the location permission, a last known location and the geocoder.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = DeviceGeocoder.class)
public class AppRun {

  @Test
  public void run() throws Exception {
    // Granted before the activity starts, so the map screen finds the permission already in place.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    Location here = new Location(LocationManager.GPS_PROVIDER);
    here.setLatitude(25.0478);
    here.setLongitude(121.5319);
    LocationManager locationManager = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
    // Both providers return the same location, whichever one the map asks.
    shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    shadowOf(locationManager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);

    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    screen(activity, "today");
    shadowOf(activity).clickMenuItem(R.id.menu_weekly);
    screen(activity, "weekly");
    shadowOf(activity).clickMenuItem(R.id.menu_map);
    screen(activity, "map");
    // The map is the mMap child fragment of the screen held in android.R.id.content.
    SupportMapFragment map = (SupportMapFragment) activity.getSupportFragmentManager()
        .findFragmentById(android.R.id.content).getChildFragmentManager().findFragmentById(R.id.mMap);
    map.getMapAsync(googleMap -> {
      for (Marker marker : googleMap.getMarkers()) {
        System.out.println("marker " + marker.getPosition().latitude + "," + marker.getPosition().longitude + " " + marker.getTitle().trim()
            + " | " + marker.getSnippet().replaceAll("\\s+", " ").trim());
      }
    });
    // The condition is never true, so the looper runs for the full ten seconds, giving the map
    // callback above time to run and print.
    PageServer.idleUntil(() -> false);
  }

  private static void screen(MainActivity activity, String name) throws Exception {
    // A toast marks that the screen has loaded; a screen that shows none makes this wait the full
    // ten seconds and prints no toast part.
    PageServer.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
    System.out.println("== " + name + (ShadowToast.getTextOfLatestToast() != null ? " (toast: " + ShadowToast.getTextOfLatestToast() + ")" : ""));
    print(activity.findViewById(android.R.id.content));
    View decor = activity.getWindow().getDecorView();
    // NATIVE graphics mode makes draw produce real pixels; the bitmap takes the decor view's size
    // after layout.
    Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
    decor.draw(new Canvas(bitmap));
    // The path is relative to the working directory, and the target directory must already exist.
    try (FileOutputStream out = new FileOutputStream("target/screen-" + name + ".png")) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    // Cleared so the next screen's wait sees only its own toast.
    ShadowToast.reset();
  }

  private static void print(View view) {
    // Empty TextViews are skipped; anything that is neither a TextView nor a ViewGroup prints
    // nothing.
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      System.out.println("  " + ((TextView) view).getText());
    } else if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        print(((ViewGroup) view).getChildAt(i));
      }
    }
  }
}
