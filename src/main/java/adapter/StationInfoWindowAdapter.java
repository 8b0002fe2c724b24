/*
 * Builds an info window's contents in code, as two stacked TextViews, instead of inflating a
 * layout. A fresh view is made each time the map asks, so the marker's current title and snippet
 * are shown.
 */
package adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

/**
 * Renders a station marker's info window: its title in bold over its multi-line snippet, dark on
 * the window's white.
 */
public class StationInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
    /**
     * Used only as the Context for the views created in getInfoContents.
     */
    private Activity activity;

    public StationInfoWindowAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // New views on each call; nothing is cached or reused between markers.
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(activity);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setTextColor(Color.BLACK);
        title.setText(marker.getTitle());
        TextView snippet = new TextView(activity);
        snippet.setTextColor(Color.DKGRAY);
        snippet.setText(marker.getSnippet());
        // The title is added first, so the vertical layout puts it above the snippet.
        layout.addView(title);
        layout.addView(snippet);
        return layout;
    }
}
