// Stand-in for the map library's PolygonOptions (Google Maps): the real map needs Google Play
// services; keeps the outline points, stroke (colour, width, dash pattern) and fill colour of a
// shape to be added.
package mapmodel;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PatternItem;

import java.util.ArrayList;
import java.util.List;

public class MapPolygonOptions {
    final List<LatLng> points = new ArrayList<>();
    List<PatternItem> strokePattern;
    float strokeWidth = 10.0F;
    int strokeColor = 0xFF000000;
    int fillColor = 0x00000000;

    public MapPolygonOptions addAll(Iterable<LatLng> points) {
        for (LatLng point : points) {
            this.points.add(point);
        }
        return this;
    }

    public MapPolygonOptions strokePattern(List<PatternItem> pattern) {
        strokePattern = pattern;
        return this;
    }

    public MapPolygonOptions strokeWidth(float width) {
        strokeWidth = width;
        return this;
    }

    public MapPolygonOptions strokeColor(int color) {
        strokeColor = color;
        return this;
    }

    public MapPolygonOptions fillColor(int color) {
        fillColor = color;
        return this;
    }
}
