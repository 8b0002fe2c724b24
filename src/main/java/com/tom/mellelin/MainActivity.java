/*
 * On creation, the station lists are rebuilt and the location permission is requested, and the
 * first screen is placed in the content area. Menu items swap screens in the same container or ask
 * the shown price screen to refresh. onDestroy reaches both price screens through their static
 * instance fields to stop their threads.
 */
package com.tom.mellelin;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.mellelin.ui.OilMapFragment;
import app.mellelin.ui.OilPriceFragment;
import app.mellelin.ui.OilPriceFragment2;
import app.oilprice.AppUtils;
import com.tom.mellelin.storages.StationInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The start: shows today's prices first, opens the three screens from the options menu, fills the
 * station lists from assets/stations.json (one entry a district, in OilMapFragment's order) and
 * asks for the location permission.
 */
public class MainActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on every creation, recreations included. loadStations calls AppUtils.clearLists
        // before it adds any district.
        loadStations();
        AppUtils.requestLocationPermission(this);
        // A non-null bundle means the fragment manager restores the fragment that was showing.
        // Adding one here would replace the restored screen.
        if (savedInstanceState == null) {
            show(new OilPriceFragment());
        }
    }

    private void loadStations() {
        AppUtils.clearLists();
        try {
            JSONArray districts = new JSONArray(AppUtils.readAssetJson(this, "stations"));
            for (int i = 0; i < districts.length(); ++i) {
                JSONObject district = districts.getJSONObject(i);
                // addGroup and addChild are called alternately, once each per district, in file
                // order.
                AppUtils.addGroup(readStations(district.getJSONArray("group")));
                AppUtils.addChild(readStations(district.getJSONArray("child")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Throws on the first element that is not an object, and the partly built list is discarded.
     */
    private ArrayList<StationInfo> readStations(JSONArray array) throws JSONException {
        ArrayList<StationInfo> stations = new ArrayList<>();
        for (int i = 0; i < array.length(); ++i) {
            stations.add(new StationInfo(array.getJSONObject(i)));
        }
        return stations;
    }

    private void show(Fragment fragment) {
        // replace drops whatever fragment is in android.R.id.content, so one screen is attached at
        // a time. No back-stack entry is added, so Back does not return to the previous screen.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_today) {
            show(new OilPriceFragment());
        } else if (id == R.id.menu_weekly) {
            show(new OilPriceFragment2());
        } else if (id == R.id.menu_map) {
            show(new OilMapFragment());
        } else if (id == R.id.menu_refresh) {
            // Refresh acts only on the fragment currently in the container. With the map shown,
            // nothing happens, but the item still counts as handled.
            Fragment shown = getSupportFragmentManager().findFragmentById(android.R.id.content);
            if (shown instanceof OilPriceFragment) {
                OilPriceFragment.instance.requestUpdate();
            } else if (shown instanceof OilPriceFragment2) {
                OilPriceFragment2.instance.requestQuery();
            }
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        // The null checks cover screens never opened in this run.
        if (OilPriceFragment.instance != null) {
            OilPriceFragment.instance.stopThreads();
        }
        if (OilPriceFragment2.instance != null) {
            OilPriceFragment2.instance.releaseThreads();
        }
        super.onDestroy();
    }
}
