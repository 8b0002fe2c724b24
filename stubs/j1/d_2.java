/* Stand-in for Google Maps' Marker: what its options gave, position (a) first. */
package j1;

import com.google.android.gms.maps.model.LatLng;

public final class d_2 {
    private final e_2 options;

    public d_2(e_2 options) {
        this.options = options;
    }

    /** getPosition. */
    public LatLng a() {
        return options.position;
    }

    public String getTitle() {
        return options.title;
    }

    public String getSnippet() {
        return options.snippet;
    }

    public c_2 getIcon() {
        return options.icon;
    }
}
