/*
 * Scrapes fuel prices from web pages into OilPriceRecord objects with Jsoup. Each method fetches
 * one URL from string resources and reads values by fixed CSS selectors or fixed positions.
 * Network and parse errors surface as IOException. Missing elements or too few tokens make the
 * index calls throw runtime exceptions, leaving callers to handle both.
 */
package app.oilprice;

import android.content.Context;

import com.tom.mellelin.R;
import com.tom.mellelin.storages.OilPriceRecord;

import java.io.IOException;
import java.net.URL;

import org.jsoup.Jsoup;

import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class OilPriceParser {
    private String tag = OilPriceParser.class.getName();
    /**
     * Milliseconds passed to Jsoup.parse as the connection and read timeout.
     */
    private int timeout = 10000;

    public OilPriceRecord fetchWeeklyPrice(Context context) throws IOException {
        URL url = new URL(context.getResources().getString(R.string.oil_price_url_susino_weekly));
        Element document = Jsoup.parse(url, timeout);
        Elements elements = document.select("div.price_table.current_week_price_table");
        Element data = elements.get(0);
        String text = data.text();
        // The table text is split on single spaces; tokens 0 to 3 are fuel names and 5 to 8 their
        // prices, pairing 98 with tokens 0 and 5, 95 with 1 and 6, 92 with 2 and 7, and diesel
        // with 3 and 8.
        String[] parts = text.split(" ");
        OilPriceRecord product = new OilPriceRecord();
        // Each price token ends with one extra character, which is dropped
        product.setGas92Name(parts[2] + "汽油");
        product.setGas92Price(parts[7].substring(0, parts[7].length() - 1));
        product.setGas95Name(parts[1] + "汽油");
        product.setGas95Price(parts[6].substring(0, parts[6].length() - 1));
        product.setGas98Name(parts[0] + "汽油");
        product.setGas98Price(parts[5].substring(0, parts[5].length() - 1));
        product.setDieselName(parts[3]);
        product.setDieselPrice(parts[8].substring(0, parts[8].length() - 1));
        return product;
    }

    public OilPriceRecord fetchReferencePrice(Context context) throws IOException {
        URL url = new URL(context.getResources().getString(R.string.taiwan_cpc_oil_price_url));
        Element document = Jsoup.parse(url, timeout);
        // Grid rows ctl02, ctl03, ctl04 and ctl06 are read as 92, 95, 98 and diesel; row ctl05 is
        // not read.
        Elements element92 = document.select("span#MyGridView_ctl02_Label_參考牌價");
        Elements element95 = document.select("span#MyGridView_ctl03_Label_參考牌價");
        Elements element98 = document.select("span#MyGridView_ctl04_Label_參考牌價");
        Elements elementsuper = document.select("span#MyGridView_ctl06_Label_參考牌價");
        OilPriceRecord product = new OilPriceRecord();

        product.setGas92Name(context.getResources().getString(R.string.keyword_92));
        product.setGas92Price(element92.get(0).text());
        product.setGas95Name(context.getResources().getString(R.string.keyword_95));
        product.setGas95Price(element95.get(0).text());
        product.setGas98Name(context.getResources().getString(R.string.keyword_98));
        product.setGas98Price(element98.get(0).text());
        product.setDieselName("超級柴油");
        product.setDieselPrice(elementsuper.get(0).text());
        return product;
    }

    public OilPriceRecord fetchHeadingPrices(Context context) throws IOException {
        URL url = new URL(context.getResources().getString(R.string.oil_price_url_taiwan_oil));
        Element document = Jsoup.parse(url, timeout);
        Elements headings = document.select("div").select("h2");
        OilPriceRecord product = new OilPriceRecord();
        // With no headings at all, an empty record is returned; if the marker heading is never
        // matched, head stays 0 and prices come from headings 1 to 4.
        if (!headings.isEmpty()) {
            int head = 0;
            for (int k = 0; k < headings.size(); k++) {
                Element heading = headings.get(k);
                if ("汽油及柴油".equals(heading.text())) {
                    head = k;
                    break;
                }
            }
            // The four headings after the marker are read in the order 98, 95, 92, diesel; fewer
            // than head + 5 headings makes get throw.
            product.setGas98Price(headings.get(head + 1).text());
            product.setGas95Price(headings.get(head + 2).text());
            product.setGas92Price(headings.get(head + 3).text());
            product.setDieselPrice(headings.get(head + 4).text());
        }
        return product;
    }

    public OilPriceRecord fillPriceFromUrl(Context context, String url_str, OilPriceRecord product) throws IOException {
        URL url = new URL(url_str);
        Element document = Jsoup.parse(url, timeout);
        // The URL is compared case-insensitively with the primary resource URL to choose the
        // layout: for that page the first h2 and third li; for any other URL the second h2 and
        // fifth li.alt.
        if (context.getResources().getString(R.string.oil_price_url_vow).equalsIgnoreCase(url_str)) {
            Elements titles = document.select("h2");
            Elements prices = document.select("li");

            Element pricetitle = titles.get(0);
            product.setTitle(pricetitle.text());

            Element detail = prices.get(2);
            product.setDetail(detail.text());
        } else {
            Elements titles = document.select("h2");
            Elements prices = document.select("li.alt");

            Element pricetitle = titles.get(1);
            product.setTitle(pricetitle.text());

            Element detail = prices.get(4);
            product.setDetail(detail.text());
        }
        // The caller's record is filled in place and returned, so title and detail are set on the
        // object passed in.
        return product;
    }
}
