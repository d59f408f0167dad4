// Stand-in for the map library's Marker (Google Maps): the real map needs Google Play services; keeps
// position, title, icon, anchor and tag as state, draws its icon (or a plain dot) at its point and,
// when shown, its title in a box above it.
package mapmodel;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;

import maps.MapProjection;

public class MapMarker {
    private final View map;
    private final String title;
    private LatLng position;
    private MarkerIcon icon;
    private float anchorU;
    private float anchorV;
    private Object tag;

    public MapMarker(MarkerOptions options, View map) {
        this.map = map;
        this.position = options.position;
        this.title = options.title;
        this.icon = options.icon;
        this.anchorU = options.anchorU;
        this.anchorV = options.anchorV;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        map.invalidate();
    }

    public void setAnchor(float u, float v) {
        anchorU = u;
        anchorV = v;
        map.invalidate();
    }

    public void setIcon(MarkerIcon icon) {
        this.icon = icon;
        map.invalidate();
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    /** Where the icon sits on screen. Without an icon the marker is a dot 16 dp wide. */
    public RectF getIconBounds(MapProjection projection) {
        Point point = projection.toScreenLocation(position);
        float density = map.getResources().getDisplayMetrics().density;
        // Google Maps draws its default pin where this stub draws a dot.
        float width = icon != null ? icon.bitmap.getWidth() : 16 * density;
        float height = icon != null ? icon.bitmap.getHeight() : 16 * density;
        float left = point.x - anchorU * width;
        float top = point.y - anchorV * height;
        return new RectF(left, top, left + width, top + height);
    }

    /** The title box above the icon, or null for a marker without a title. */
    public RectF getInfoWindowBounds(MapProjection projection, Paint textPaint) {
        if (title == null) {
            return null;
        }
        RectF iconBounds = getIconBounds(projection);
        float margin = textPaint.getTextSize() / 2;
        float width = textPaint.measureText(title) + 2 * margin;
        float height = textPaint.getTextSize() + 2 * margin;
        return new RectF(iconBounds.centerX() - width / 2, iconBounds.top - height,
                iconBounds.centerX() + width / 2, iconBounds.top);
    }

    public void draw(Canvas canvas, MapProjection projection, Paint paint, boolean infoWindowShown) {
        RectF bounds = getIconBounds(projection);
        if (icon != null) {
            canvas.drawBitmap(icon.bitmap, bounds.left, bounds.top, null);
        } else {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.RED);
            canvas.drawOval(bounds, paint);
        }
        if (infoWindowShown) {
            RectF window = getInfoWindowBounds(projection, paint);
            if (window != null) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.WHITE);
                canvas.drawRect(window, paint);
                paint.setColor(Color.BLACK);
                canvas.drawText(title, window.left + paint.getTextSize() / 2,
                        window.bottom - paint.getTextSize() / 2 - paint.descent(), paint);
            }
        }
    }
}
