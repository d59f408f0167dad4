// Stand-in for the map library's CameraUpdate (Google Maps): the real map needs Google Play services;
// keeps what the update asks for (a whole camera, a new target, or bounds to fit with a padding) and
// works out the camera it leads to on a map of a given size.
package maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public class CameraUpdate {
    private static final float MIN_ZOOM = 2.0F;
    private static final float MAX_ZOOM = 21.0F;
    private final CameraPosition position;
    private final LatLng target;
    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(CameraPosition position, LatLng target, LatLngBounds bounds, int padding) {
        this.position = position;
        this.target = target;
        this.bounds = bounds;
        this.padding = padding;
    }

    /**
     * The camera after this update. width and height are the part of the map left inside the map
     * padding; bounds are fitted into it less the update's own padding on every side, with the
     * bearing and tilt set back to 0.
     */
    CameraPosition apply(CameraPosition current, int width, int height, float density) {
        if (position != null) {
            return position;
        }
        if (target != null) {
            return CameraPosition.builder(current).target(target).build();
        }
        double left = MapProjection.worldX(bounds.southwest.longitude);
        double right = MapProjection.worldX(bounds.northeast.longitude);
        if (right < left) {
            // the bounds cross the 180th meridian
            right += 1.0;
        }
        double top = MapProjection.worldY(bounds.northeast.latitude);
        double bottom = MapProjection.worldY(bounds.southwest.latitude);
        double availableWidth = Math.max(1, width - 2 * padding);
        double availableHeight = Math.max(1, height - 2 * padding);
        double base = MapProjection.worldSize(0, density);
        double zoom = MAX_ZOOM;
        if (right > left) {
            zoom = Math.min(zoom, log2(availableWidth / ((right - left) * base)));
        }
        if (bottom > top) {
            zoom = Math.min(zoom, log2(availableHeight / ((bottom - top) * base)));
        }
        double centerX = (left + right) / 2.0;
        LatLng center = new LatLng(MapProjection.latitude((top + bottom) / 2.0),
                MapProjection.longitude(centerX > 1.0 ? centerX - 1.0 : centerX));
        return new CameraPosition(center, (float) Math.max(MIN_ZOOM, zoom), 0.0F, 0.0F);
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2.0);
    }
}
