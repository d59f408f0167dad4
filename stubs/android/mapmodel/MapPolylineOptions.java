// Stand-in for the map library's PolylineOptions (Google Maps): the real map needs Google Play
// services; keeps the points, colour and width (in screen pixels) of a line to be added.
package mapmodel;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class MapPolylineOptions {
    private final List<LatLng> points = new ArrayList<>();
    int color = 0xFF000000;
    float width = 10.0F;

    public MapPolylineOptions add(LatLng point) {
        points.add(point);
        return this;
    }

    public MapPolylineOptions addAll(Iterable<LatLng> points) {
        for (LatLng point : points) {
            this.points.add(point);
        }
        return this;
    }

    public MapPolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public MapPolylineOptions width(float width) {
        this.width = width;
        return this;
    }

    public List<LatLng> getPoints() {
        return points;
    }
}
