/*
 * Static helpers shared across the app: reading a JSON asset into a string, asking for fine
 * location permission, and reading the installed version code. It also keeps two global lists that
 * callers fill with addGroup and addChild and read back by position. Because the lists are static,
 * their contents persist across all callers until clearLists empties both.
 */
package app.oilprice;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public abstract class AppUtils {
    public final static String[] REMOVE_AD_SKUS = {
            "sku_remove_ad_monthly"
    };
    public static boolean isPermissionRequested = false;
    public static boolean isReady = false;

    private final static int REQUEST_ACCESS_FINE_LOCATION_CODE = 1;
    private static String[] LOCATION_PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION};

    private static ArrayList groupList = new ArrayList();
    private static ArrayList childList = new ArrayList();

    public static String readAssetJson(Context context, String assetName) {
        String json = null;
        try {
            // ".json" is appended here, so assetName is passed without an extension.
            InputStream is = context.getAssets().open(assetName + ".json");
            // The buffer is sized from available() and filled by one read call, then decoded as
            // UTF-8; any IOException makes the method return null.
            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");

        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    public static void requestLocationPermission(Activity activity) {
        // Requests only when the permission is not yet granted; the answer comes back to the
        // activity's permission callback with request code 1.
        if (androidx.core.content.ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, LOCATION_PERMISSIONS,
                    REQUEST_ACCESS_FINE_LOCATION_CODE);
        }
    }

    public static int getVersionCode(Context context) {
        PackageManager manager = context.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(
                    context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // -1 tells callers the app's own package info could not be read.
            return -1;
        }
        return info.versionCode;
    }

    public static void clearLists() {
        groupList.clear();
        childList.clear();
    }

    public static void addGroup(ArrayList group) {
        groupList.add(group);
    }

    public static void addChild(ArrayList child) {
        childList.add(child);
    }

    public static ArrayList getGroup(int position) {
        // Positions follow the order of addGroup calls since the last clearLists; a position
        // outside that range throws IndexOutOfBoundsException, and each entry is cast back to
        // ArrayList.
        return (ArrayList) groupList.get(position);
    }

    public static ArrayList getChild(int position) {
        return (ArrayList) childList.get(position);
    }


}
