// Stand-in for the map library's MarkerOptions (Google Maps): the real map needs Google Play services;
// keeps the position, title, icon and anchor of a marker to be added.
package mapmodel;

import com.google.android.gms.maps.model.LatLng;

public class MarkerOptions {
    LatLng position;
    String title;
    MarkerIcon icon;
    // The default anchor is the middle of the icon's bottom edge.
    float anchorU = 0.5F;
    float anchorV = 1.0F;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions icon(MarkerIcon icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        anchorU = u;
        anchorV = v;
        return this;
    }
}
