/*
 * Wraps OilPriceParser with fallbacks so that each load returns a record or null instead of
 * throwing. The price field is shared by loadPrices and loadFromHeadings and keeps the result of
 * whichever ran last.
 */
package app.oilprice;

import android.content.Context;

import com.tom.mellelin.R;
import com.tom.mellelin.storages.OilPriceRecord;

public class OilPriceLoader {
    private OilPriceRecord price;

    public OilPriceRecord loadFromUrls(Context context, OilPriceRecord product) {
        OilPriceParser parser = new OilPriceParser();
        try {
            // The primary page is tried first; any exception, network or parsing, triggers one
            // retry with the alternate URL, and null is returned when both fail.
            return parser.fillPriceFromUrl(context, context.getResources().getString(R.string.oil_price_url_vow), product);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                return parser.fillPriceFromUrl(context, context.getResources().getString(R.string.oil_price_url_new_vow), product);
            } catch (Exception e2) {
                e2.printStackTrace();
                return null;
            }
        }
    }

    public OilPriceRecord loadPrices(Context context) {
        OilPriceParser parser = new OilPriceParser();
        try {
            price = parser.fetchReferencePrice(context);
            // If the reference page lacks any of the four prices, its whole record is replaced by
            // the weekly page's; an exception from the reference fetch also falls back to the
            // weekly page.
            if (price != null && (price.getGas92Price() == null || price.getGas95Price() == null || price.getGas98Price() == null || price.getDieselPrice() == null))
                price = parser.fetchWeeklyPrice(context);
        } catch (Exception e) {
            try {
                e.printStackTrace();
                price = parser.fetchWeeklyPrice(context);
            } catch (Exception e2) {
                e2.printStackTrace();
                price = null;
            }
        }
        return price;
    }

    public OilPriceRecord loadFromHeadings(Context context) {
        OilPriceParser parser = new OilPriceParser();
        try {
            price = parser.fetchHeadingPrices(context);
        } catch (Exception e) {
            // Any failure here yields null; no second source is tried.
            price = null;
            e.printStackTrace();
        }
        return price;
    }
}
