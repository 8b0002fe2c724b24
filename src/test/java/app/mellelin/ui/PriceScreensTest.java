/*
 * Drives the today and weekly price screens against a PageServer serving the pages under
 * stubs/site, with tests swapping single pages through server.pages; a page put as "" answers 404.
 * start builds MainActivity and waits for its loading view to be gone; refresh clears toasts, taps
 * the refresh menu item and waits again. The tests check each value's text and colour, the heading
 * that depends on whether it is Sunday, the success or network-error toast, and the fallback from
 * the vow page to the new vow page. The server is made before each test and closed after the
 * activity is destroyed.
 */
package app.mellelin.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;
import com.tom.mellelin.MainActivity;
import com.tom.mellelin.PageServer;
import com.tom.mellelin.R;
import java.util.Calendar;
import java.util.TimeZone;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PriceScreensTest {
  /**
   * Computed once when the class loads, in the GMT+8 zone, and used to choose which of two heading
   * strings each screen should show.
   */
  private static final boolean SUNDAY =
      Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00")).get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY;
  private PageServer server;
  private ActivityController<MainActivity> controller;
  private MainActivity activity;

  @Before
  public void serve() throws Exception {
    // PageServer binds a fixed local port, so each test's server must be closed before the next
    // one is made.
    server = new PageServer();
  }

  @After
  public void stop() {
    // Null if a test failed before start.
    if (controller != null) {
      controller.destroy();
    }
    server.close();
  }

  private void start() throws Exception {
    controller = Robolectric.buildActivity(MainActivity.class).setup();
    activity = controller.get();
    waitForBind(R.id.loading);
  }

  private void waitForBind(int loadingId) throws Exception {
    // The view is null until its screen is attached; the screen hides it once its data is bound,
    // and after ten seconds the wait gives up and the assertions run anyway.
    PageServer.idleUntil(() -> activity.findViewById(loadingId) != null
        && activity.findViewById(loadingId).getVisibility() == View.GONE);
  }

  /** Asks the shown screen again through the menu's refresh, and waits for it. */
  private void refresh(int loadingId) throws Exception {
    // Cleared so the later toast assertion sees only what this refresh shows, or null if it shows
    // none.
    ShadowToast.reset();
    shadowOf(activity).clickMenuItem(R.id.menu_refresh);
    waitForBind(loadingId);
  }

  private TextView text(int id) {
    return activity.findViewById(id);
  }

  private void assertText(String expected, int color, int id) {
    assertEquals(expected, text(id).getText().toString());
    // Also checks colour, which marks the direction: red for a rise, green for a fall, white for
    // no change.
    assertEquals(color, text(id).getCurrentTextColor());
  }

  private static String vow(String title, String detail) {
    // The detail goes in the list's third item; vow("降0.2", "x") gives
    // <h2>降0.2</h2><ul><li>a</li><li>b</li><li>x</li></ul>.
    return "<h2>" + title + "</h2><ul><li>a</li><li>b</li><li>" + detail + "</li></ul>";
  }

  @Test
  public void todaysScreenShowsReferencePricesAndTheVowTrend() throws Exception {
    start();
    assertEquals("29.5元", text(R.id.tv_price_a).getText().toString());
    assertEquals("31.0元", text(R.id.tv_price_b).getText().toString());
    assertEquals("33.0元", text(R.id.tv_price_c).getText().toString());
    assertEquals("27.3元", text(R.id.tv_price_d).getText().toString());
    assertText(activity.getString(SUNDAY ? R.string.next_day_adjust : R.string.today_adjust), Color.WHITE, R.id.tv_trend_title);
    assertEquals(activity.getString(SUNDAY ? R.string.today_no_adjust : R.string.no_adjust), text(R.id.tv_state).getText().toString());
    assertText("降0.1元", Color.GREEN, R.id.tv_trend_value);
    assertText("每公升調整：調降0.1 元", Color.GREEN, R.id.tv_trend_detail);
    assertEquals("更新完成 ", ShadowToast.getTextOfLatestToast());

    // the vow page fails: the new vow page's short form
    server.pages.put("vow.html", "");
    refresh(R.id.loading);
    assertText("漲0.2元", Color.RED, R.id.tv_trend_value);
    assertText("每公升調整：漲0.2元", Color.RED, R.id.tv_trend_detail);
  }

  @Test
  public void weeklyScreenShowsHeadingPricesAndTheAdjustment() throws Exception {
    start();
    shadowOf(activity).clickMenuItem(R.id.menu_weekly);
    waitForBind(R.id.loadingView);
    assertEquals("目標價格", text(R.id.firstLabel).getText().toString());
    assertEquals("29.5元/公升", text(R.id.firstValue).getText().toString());
    assertEquals("一週前價格", text(R.id.secondLabel).getText().toString());
    assertEquals("31.0元/公升", text(R.id.secondValue).getText().toString());
    assertEquals("前一日價格", text(R.id.thirdLabel).getText().toString());
    assertEquals("33.0元/公升", text(R.id.thirdValue).getText().toString());
    assertEquals("目前價格", text(R.id.fourthLabel).getText().toString());
    assertEquals("27.3元/公升", text(R.id.fourthValue).getText().toString());
    assertEquals(activity.getString(SUNDAY ? R.string.title_next_week : R.string.title_this_week), text(R.id.statusText).getText().toString());
    assertText(activity.getString(SUNDAY ? R.string.updated_on_next_week : R.string.updated_on_this_week), Color.WHITE, R.id.trendLabel);
    assertText("降0.1元", Color.GREEN, R.id.changeText);
    assertText("調整幅度：調降0.1 元", Color.GREEN, R.id.adjustmentAmountText);
    assertEquals("更新完成 ", ShadowToast.getTextOfLatestToast());
  }

  /** Title and detail forms, on both screens: {title, detail, shown title, its colour, shown detail after the prefix, its colour}. */
  @Test
  public void trendFormsPickTextAndColour() throws Exception {
    // Example: title 漲0.3 with detail 每公升汽油預計調漲 0.3 元 shows 漲0.3元 in red and, after the prefix,
    // 調漲0.3 元 in red; a title of 不調整 stays white even though its detail mentions a fall, and a
    // short detail takes its colour separately from the title.
    Object[][] cases = {
        {"不調整", "每公升汽油預計調降 0.0 元", "不調整", Color.WHITE, "不調整", Color.WHITE},
        {"漲0.3", "每公升汽油預計調漲 0.3 元", "漲0.3元", Color.RED, "調漲0.3 元", Color.RED},
        {"降0.2", "降0.2", "降0.2元", Color.GREEN, "降0.2元", Color.GREEN},
        {"不 調 整", "平0", "不 調 整", Color.WHITE, "平0", Color.WHITE},
        // a detail of 7 to 9 characters is too short for the long form and is shown as it is
        {"降0.1", "調降 0.1 元", "降0.1元", Color.GREEN, "調降 0.1 元", Color.WHITE},
    };
    start();
    // Screen 0 is the today screen, already shown after start; screen 1 is the weekly screen,
    // opened through the menu.
    for (int screen = 0; screen < 2; screen++) {
      int loading = screen == 0 ? R.id.loading : R.id.loadingView;
      int value = screen == 0 ? R.id.tv_trend_value : R.id.changeText;
      int detail = screen == 0 ? R.id.tv_trend_detail : R.id.adjustmentAmountText;
      String prefix = activity.getString(screen == 0 ? R.string.every_liter_adjust : R.string.range_of_adjustment);
      if (screen == 1) {
        shadowOf(activity).clickMenuItem(R.id.menu_weekly);
        waitForBind(loading);
      }
      for (Object[] c : cases) {
        // Each case replaces the vow page before the refresh, so every row is read fresh from the
        // server.
        server.pages.put("vow.html", vow((String) c[0], (String) c[1]));
        refresh(loading);
        assertText((String) c[2], (Integer) c[3], value);
        assertText(prefix + c[4], (Integer) c[5], detail);
        assertEquals("更新完成 ", ShadowToast.getTextOfLatestToast());
      }
      // an empty title leaves the trend texts blank, with no toast
      server.pages.put("vow.html", vow("", "降0.2"));
      refresh(loading);
      assertEquals("", text(detail).getText().toString());
      assertEquals(null, ShadowToast.getTextOfLatestToast());
    }
  }

  @Test
  public void everyPageFailingOrOfflineClearsTheViews() throws Exception {
    // All five pages answer 404, so neither the main sources nor the fallbacks have anything.
    for (String page : new String[] {"cpc.html", "susino_weekly.html", "taiwan_oil.html", "vow.html", "new_vow.html"}) {
      server.pages.put(page, "");
    }
    start();
    assertEquals("", text(R.id.tv_price_a).getText().toString());
    assertEquals("網路異常", ShadowToast.getTextOfLatestToast());
    ShadowToast.reset();
    shadowOf(activity).clickMenuItem(R.id.menu_weekly);
    waitForBind(R.id.loadingView);
    assertEquals("", text(R.id.firstValue).getText().toString());
    assertEquals("網路異常", ShadowToast.getTextOfLatestToast());

    // offline, with the pages back
    server.pages.clear();
    shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    // The weekly screen is still shown, so its loading view is the one awaited.
    refresh(R.id.loadingView);
    assertEquals("", text(R.id.firstValue).getText().toString());
    assertEquals("網路異常", ShadowToast.getTextOfLatestToast());
    ShadowToast.reset();
    shadowOf(activity).clickMenuItem(R.id.menu_today);
    waitForBind(R.id.loading);
    assertEquals("", text(R.id.tv_price_a).getText().toString());
    assertEquals("網路異常", ShadowToast.getTextOfLatestToast());
  }
}
