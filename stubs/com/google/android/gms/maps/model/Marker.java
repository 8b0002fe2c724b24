/* Stand-in for Google Maps' Marker: what its options gave. */
package com.google.android.gms.maps.model;

public final class Marker {
    /**
     * Later changes to these options show here, unlike Google Maps.
     */
    private final MarkerOptions options;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public String getTitle() {
        return options.title;
    }

    public String getSnippet() {
        return options.snippet;
    }

    public BitmapDescriptor getIcon() {
        return options.icon;
    }
}
