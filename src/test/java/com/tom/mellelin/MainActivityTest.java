/*
 * Starts MainActivity with a PageServer running and checks the start screen, the success toast,
 * the fine-location permission request and two AppUtils list sizes. It then opens each screen from
 * the menu, waiting for each price screen's loading view to be gone. Finally it destroys the
 * activity and calls the price screens' request methods through their static instance fields,
 * expecting neither loading view to become visible again. shown runs the pending fragment
 * transactions before each lookup, so menu changes are in place when checked.
 */
package com.tom.mellelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import androidx.fragment.app.Fragment;
import app.mellelin.ui.OilMapFragment;
import app.mellelin.ui.OilPriceFragment;
import app.mellelin.ui.OilPriceFragment2;
import app.oilprice.AppUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

  @Test
  public void startsOnTodaysPricesAndOpensEachScreenFromTheMenu() throws Exception {
    // try-with-resources closes the server, freeing its fixed port, even if an assertion fails.
    try (PageServer server = new PageServer()) {
      ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
      MainActivity activity = controller.get();
      // The first toast marks that the today screen has finished loading.
      PageServer.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
      assertTrue(shown(activity) instanceof OilPriceFragment);
      assertEquals("更新完成 ", ShadowToast.getTextOfLatestToast());
      assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
          shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
      // Sizes of the lists AppUtils returns for index 1, filled during startup.
      assertEquals(5, AppUtils.getChild(1).size());
      assertEquals(8, AppUtils.getGroup(1).size());

      shadowOf(activity).clickMenuItem(R.id.menu_weekly);
      assertTrue(shown(activity) instanceof OilPriceFragment2);
      // Kept as references so they can still be checked after the activity is destroyed.
      View weeklyLoading = activity.findViewById(R.id.loadingView);
      PageServer.idleUntil(() -> weeklyLoading.getVisibility() == View.GONE);
      shadowOf(activity).clickMenuItem(R.id.menu_map);
      assertTrue(shown(activity) instanceof OilMapFragment);
      shadowOf(activity).clickMenuItem(R.id.menu_today);
      assertTrue(shown(activity) instanceof OilPriceFragment);
      View todayLoading = activity.findViewById(R.id.loading);
      PageServer.idleUntil(() -> todayLoading.getVisibility() == View.GONE);

      // once destroyed, the price screens' threads are stopped: no request starts loading
      controller.destroy();
      // The static instance fields still point at the fragments after destroy, so these calls
      // reach the stopped screens.
      OilPriceFragment.instance.requestUpdate();
      OilPriceFragment2.instance.requestQuery();
      assertEquals(View.GONE, todayLoading.getVisibility());
      assertEquals(View.GONE, weeklyLoading.getVisibility());
    }
  }

  private static Fragment shown(MainActivity activity) {
    // Menu taps only queue the fragment change; without running it first, the lookup could return
    // the previous screen.
    activity.getSupportFragmentManager().executePendingTransactions();
    return activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
  }
}
