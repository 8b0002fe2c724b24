/* Stand-in for Google Maps' MarkerOptions: position (q), title (s), snippet (r) and icon (m). */
package j1;

import com.google.android.gms.maps.model.LatLng;

public final class e_2 {
    LatLng position;
    String title, snippet;
    c_2 icon;

    public e_2 q(LatLng position) {
        this.position = position;
        return this;
    }

    public e_2 s(String title) {
        this.title = title;
        return this;
    }

    public e_2 r(String snippet) {
        this.snippet = snippet;
        return this;
    }

    public e_2 m(c_2 icon) {
        this.icon = icon;
        return this;
    }
}
