/* Stand-in for Google Maps' LatLng: a latitude (g) and a longitude (h). */
package com.google.android.gms.maps.model;

public final class LatLng {
    public final double g;
    public final double h;

    public LatLng(double latitude, double longitude) {
        g = latitude;
        h = longitude;
    }
}
