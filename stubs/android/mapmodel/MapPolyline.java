// Stand-in for the map library's Polyline (Google Maps): the real map needs Google Play services;
// keeps a copy of the points, colour and width it was added with and draws them as a plain line
// until it is removed.
package mapmodel;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import maps.MapProjection;

public class MapPolyline {
    private final List<LatLng> points;
    private final int color;
    private final float width;
    private final Collection<MapPolyline> owner;
    private final View map;

    public MapPolyline(MapPolylineOptions options, Collection<MapPolyline> owner, View map) {
        this.points = new ArrayList<>(options.getPoints());
        this.color = options.color;
        this.width = options.width;
        this.owner = owner;
        this.map = map;
    }

    public void remove() {
        owner.remove(this);
        map.invalidate();
    }

    public void draw(Canvas canvas, MapProjection projection, Paint paint) {
        if (points.size() < 2) {
            return;
        }
        Path path = new Path();
        for (int i = 0; i < points.size(); i++) {
            Point point = projection.toScreenLocation(points.get(i));
            if (i == 0) {
                path.moveTo(point.x, point.y);
            } else {
                path.lineTo(point.x, point.y);
            }
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(width);
        paint.setColor(color);
        canvas.drawPath(path, paint);
    }
}
