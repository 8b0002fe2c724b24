/*
 * Tests OilPriceLoader against a PageServer whose weekly page is replaced by WEEKLY before each
 * test. loadPrices takes the reference prices from the cpc page and falls back to the weekly page;
 * loadFromHeadings reads h2 headings from the taiwan_oil page; loadFromUrls fills a record's trend
 * title and detail from the vow page, else from the new vow page. A failing page is put as "",
 * which the server answers with 404.
 */
package app.oilprice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import org.robolectric.RuntimeEnvironment;
import com.tom.mellelin.PageServer;
import com.tom.mellelin.storages.OilPriceRecord;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OilPriceLoaderTest {
  /**
   * Tokens 98 95 92 柴油 sit at 0 to 3, so each price is five tokens on: 98 at 0 gives 4.8元 at 5,
   * and 柴油 at 3 gives 1.0元 at 8, each read without its 元.
   */
  private static final String WEEKLY = "<div class='price_table current_week_price_table'>"
      + "98 95 92 柴油 本週 4.8元 3.5元 2.2元 1.0元</div>";
  private final Context context = RuntimeEnvironment.getApplication();
  private final OilPriceLoader loader = new OilPriceLoader();
  private PageServer server;

  @Before
  public void serve() throws Exception {
    server = new PageServer();
    server.pages.put("susino_weekly.html", WEEKLY);
  }

  @After
  public void stop() {
    server.close();
  }

  private static void assertPrices(String gas92, String gas95, String gas98, String diesel, OilPriceRecord record) {
    assertEquals(gas92, record.getGas92Price());
    assertEquals(gas95, record.getGas95Price());
    assertEquals(gas98, record.getGas98Price());
    assertEquals(diesel, record.getDieselPrice());
  }

  @Test
  public void loadPricesFallsBackToTheWeeklyPage() {
    assertPrices("29.5", "31.0", "33.0", "27.3", loader.loadPrices(context));

    // the weekly page: prices five tokens after their names, less their unit
    server.pages.put("cpc.html", "<span id='MyGridView_ctl02_Label_參考牌價'>29.5</span>");
    assertPrices("2.2", "3.5", "4.8", "1.0", loader.loadPrices(context));
    server.pages.put("cpc.html", "");
    assertPrices("2.2", "3.5", "4.8", "1.0", loader.loadPrices(context));

    server.pages.put("susino_weekly.html", "");
    // With both pages failing there is no record at all.
    assertNull(loader.loadPrices(context));
  }

  @Test
  public void headingsGivePricesAfterTheTitleHeading() {
    // 98, 95, 92, diesel after 汽油及柴油
    assertPrices("$29.5", "$31.0", "$33.0", "$27.3", loader.loadFromHeadings(context));

    // no title heading: the four after the first
    server.pages.put("taiwan_oil.html", "<div><h2>x</h2><h2>4</h2><h2>3</h2><h2>2</h2><h2>1</h2></div>");
    assertPrices("2", "3", "4", "1", loader.loadFromHeadings(context));

    // A page with no headings still gives a record, with every price null; a 404 gives no record.
    server.pages.put("taiwan_oil.html", "<div><p>none</p></div>");
    assertPrices(null, null, null, null, loader.loadFromHeadings(context));

    server.pages.put("taiwan_oil.html", "");
    assertNull(loader.loadFromHeadings(context));
  }

  @Test
  public void trendComesFromTheVowPageElseTheNewVowPage() {
    OilPriceRecord record = new OilPriceRecord();
    // The record passed in is filled and returned.
    assertEquals(record, loader.loadFromUrls(context, record));
    assertEquals("降0.1", record.getTitle());
    assertEquals("每公升汽油預計調降 0.1 元", record.getDetail());

    server.pages.put("vow.html", "");
    loader.loadFromUrls(context, record);
    // The new vow page supplies the same short text as both title and detail.
    assertEquals("漲0.2", record.getTitle());
    assertEquals("漲0.2", record.getDetail());

    server.pages.put("new_vow.html", "");
    assertNull(loader.loadFromUrls(context, record));
  }
}
