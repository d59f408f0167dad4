// Stand-in for the map library's Projection (Google Maps): the real map needs Google Play services;
// keeps the camera and the screen centre it was taken with, and converts between LatLng and screen
// pixels in the Web Mercator projection (256 dp tiles, turned by the camera bearing).
package maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public class MapProjection {
    private static final double MAX_LATITUDE = 85.05112878;
    private final CameraPosition camera;
    private final double worldSize;
    private final double centerX;
    private final double centerY;

    MapProjection(CameraPosition camera, float density, double centerX, double centerY) {
        this.camera = camera;
        this.worldSize = worldSize(camera.zoom, density);
        this.centerX = centerX;
        this.centerY = centerY;
    }

    /**
     * Tilt is not used here, while the library's projection allows for a tilted camera.
     */
    public Point toScreenLocation(LatLng latLng) {
        double dx = (worldX(latLng.longitude) - worldX(camera.target.longitude)) * worldSize;
        double dy = (worldY(latLng.latitude) - worldY(camera.target.latitude)) * worldSize;
        // The map is turned so that the bearing points up.
        double angle = Math.toRadians(camera.bearing);
        double x = dx * Math.cos(angle) + dy * Math.sin(angle);
        double y = -dx * Math.sin(angle) + dy * Math.cos(angle);
        return new Point((int) Math.round(centerX + x), (int) Math.round(centerY + y));
    }

    public LatLng fromScreenLocation(Point point) {
        double x = point.x - centerX;
        double y = point.y - centerY;
        double angle = Math.toRadians(camera.bearing);
        double dx = x * Math.cos(angle) - y * Math.sin(angle);
        double dy = x * Math.sin(angle) + y * Math.cos(angle);
        return new LatLng(latitude(worldY(camera.target.latitude) + dy / worldSize),
                longitude(worldX(camera.target.longitude) + dx / worldSize));
    }

    /** Width of the whole world in pixels at the given zoom. */
    static double worldSize(double zoom, float density) {
        return 256.0 * density * Math.pow(2.0, zoom);
    }

    /** Longitude as a fraction of the world width, 0 at 180 W. */
    static double worldX(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    /** Latitude as a fraction of the world height, 0 at the top. */
    static double worldY(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude))));
        return 0.5 - Math.log((1.0 + sin) / (1.0 - sin)) / (4.0 * Math.PI);
    }

    static double longitude(double worldX) {
        return worldX * 360.0 - 180.0;
    }

    static double latitude(double worldY) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1.0 - 2.0 * worldY))));
    }
}
