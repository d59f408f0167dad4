// Stand-in for the map library's Polygon (Google Maps): the real map needs Google Play services;
// keeps the outline, stroke and fill it was added with (the setters change them) and draws it as a
// filled path with a plain or dashed outline.
package mapmodel;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.view.View;

import com.google.android.gms.maps.model.Dash;
import com.google.android.gms.maps.model.Gap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PatternItem;

import java.util.ArrayList;
import java.util.List;

import maps.MapProjection;

public class MapPolygon {
    private final List<LatLng> points;
    private final View map;
    private List<PatternItem> strokePattern;
    private float strokeWidth;
    private int strokeColor;
    private int fillColor;

    public MapPolygon(MapPolygonOptions options, View map) {
        this.points = new ArrayList<>(options.points);
        this.strokePattern = options.strokePattern;
        this.strokeWidth = options.strokeWidth;
        this.strokeColor = options.strokeColor;
        this.fillColor = options.fillColor;
        this.map = map;
    }

    public void setFillColor(int color) {
        fillColor = color;
        map.invalidate();
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
        map.invalidate();
    }

    public void setStrokePattern(List<PatternItem> pattern) {
        strokePattern = pattern;
        map.invalidate();
    }

    public void setStrokeWidth(float width) {
        strokeWidth = width;
        map.invalidate();
    }

    public void draw(Canvas canvas, MapProjection projection, Paint paint) {
        if (points.size() < 3) {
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
        path.close();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(fillColor);
        canvas.drawPath(path, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(strokeColor);
        paint.setPathEffect(dashEffect());
        canvas.drawPath(path, paint);
        paint.setPathEffect(null);
    }

    /** Dashes draw, gaps skip and dots draw one stroke width; null for a solid outline. */
    private DashPathEffect dashEffect() {
        if (strokePattern == null || strokePattern.isEmpty()) {
            return null;
        }
        List<Float> intervals = new ArrayList<>();
        for (PatternItem item : strokePattern) {
            boolean on = !(item instanceof Gap);
            // A Dot here is a square dash one stroke width long; Google Maps draws a round dot.
            float length = item instanceof Dash ? ((Dash) item).length
                    : item instanceof Gap ? ((Gap) item).length : strokeWidth;
            // The intervals must alternate on and off, starting with on.
            if ((intervals.size() % 2 == 0) != on) {
                intervals.add(0.0F);
            }
            intervals.add(length);
        }
        if (intervals.size() % 2 != 0) {
            intervals.add(0.0F);
        }
        float[] values = new float[intervals.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = intervals.get(i);
        }
        return new DashPathEffect(values, 0);
    }
}
