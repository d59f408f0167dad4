// Stand-in for the map library's GoogleMap (Google Maps): the real map needs Google Play services;
// keeps markers, lines, shapes, the camera, the padding, the UI switches and the listeners as state,
// moves the camera at once (an animation's callback is told it finished after its duration, or that it
// was cancelled when another move comes first) and hands taps on markers and titles to the listeners.
// MapView draws what it keeps.
package maps;

import android.graphics.RectF;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import mapmodel.MapMarker;
import mapmodel.MapPolygon;
import mapmodel.MapPolygonOptions;
import mapmodel.MapPolyline;
import mapmodel.MapPolylineOptions;
import mapmodel.MarkerOptions;

public class MapController {
    final List<MapMarker> markers = new ArrayList<>();
    final List<MapPolyline> polylines = new ArrayList<>();
    final List<MapPolygon> polygons = new ArrayList<>();
    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = new CameraPosition(new LatLng(0.0, 0.0), 2.0F, 0.0F, 0.0F);
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;
    private int mapType = 1;
    private boolean loaded;
    private CameraMoveFilter markerClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private OnMapLoadedCallback mapLoadedCallback;
    private AnimationCallback runningAnimation;
    private MapMarker infoWindowMarker;

    MapController(MapView view) {
        this.view = view;
    }

    public MapMarker addMarker(MarkerOptions options) {
        MapMarker marker = new MapMarker(options, view);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    public MapPolyline addPolyline(MapPolylineOptions options) {
        MapPolyline polyline = new MapPolyline(options, polylines, view);
        polylines.add(polyline);
        view.invalidate();
        return polyline;
    }

    public MapPolygon addPolygon(MapPolygonOptions options) {
        MapPolygon polygon = new MapPolygon(options, view);
        polygons.add(polygon);
        view.invalidate();
        return polygon;
    }

    public void moveCamera(CameraUpdate update) {
        setCamera(apply(update));
    }

    public void animateCamera(CameraUpdate update) {
        // Jumps at once, as moveCamera does, while the library animates the move.
        setCamera(apply(update));
    }

    public void animateCameraWithCallback(CameraUpdate update, int durationMs, AnimationCallback callback) {
        // The camera jumps here too and only the callback waits durationMs, while the library
        // moves the camera over that time.
        setCamera(apply(update));
        if (callback != null) {
            runningAnimation = callback;
            view.handler.postDelayed(() -> {
                if (runningAnimation == callback) {
                    runningAnimation = null;
                    callback.onFinish();
                }
            }, durationMs);
        }
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public MapProjection getProjection() {
        int width = view.mapWidth() - paddingLeft - paddingRight;
        int height = view.mapHeight() - paddingTop - paddingBottom;
        return new MapProjection(camera, view.density(), paddingLeft + width / 2.0, paddingTop + height / 2.0);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMapType(int mapType) {
        // Only stored: drawing ignores the type, while the library changes the map's look.
        this.mapType = mapType;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
        view.invalidate();
    }

    /** The listener is asked first when a marker is tapped; true means it handled the tap. */
    public void setCameraMoveFilter(CameraMoveFilter listener) {
        markerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    /** Called once the map is laid out, at once (posted) when it already is. */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        if (loaded && callback != null) {
            view.handler.post(callback::onMapLoaded);
        } else {
            mapLoadedCallback = callback;
        }
    }

    public void clear() {
        markers.clear();
        polylines.clear();
        polygons.clear();
        infoWindowMarker = null;
        view.invalidate();
    }

    MapMarker getInfoWindowMarker() {
        return infoWindowMarker;
    }

    void onLoaded() {
        loaded = true;
        OnMapLoadedCallback callback = mapLoadedCallback;
        mapLoadedCallback = null;
        if (callback != null) {
            callback.onMapLoaded();
        }
    }

    /**
     * A tap on the shown title goes to the info window listener. A tap on a marker goes to the
     * marker listener; unless that handles it, the marker's title is shown and the camera moves to
     * the marker. A tap elsewhere hides the title.
     */
    void onTap(float x, float y) {
        MapProjection projection = getProjection();
        if (infoWindowMarker != null) {
            RectF window = infoWindowMarker.getInfoWindowBounds(projection, view.paint);
            if (window != null && window.contains(x, y)) {
                if (infoWindowClickListener != null) {
                    infoWindowClickListener.onInfoWindowClick(infoWindowMarker);
                }
                return;
            }
        }
        for (int i = markers.size() - 1; i >= 0; i--) {
            MapMarker marker = markers.get(i);
            if (marker.getIconBounds(projection).contains(x, y)) {
                if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
                    infoWindowMarker = marker;
                    // Jumps to the marker, while the library animates there.
                    setCamera(CameraPosition.builder(camera).target(marker.getPosition()).build());
                }
                view.invalidate();
                return;
            }
        }
        infoWindowMarker = null;
        view.invalidate();
    }

    void restoreCamera(CameraPosition position) {
        camera = position;
        view.invalidate();
    }

    private CameraPosition apply(CameraUpdate update) {
        return update.apply(camera, view.mapWidth() - paddingLeft - paddingRight,
                view.mapHeight() - paddingTop - paddingBottom, view.density());
    }

    private void setCamera(CameraPosition position) {
        AnimationCallback interrupted = runningAnimation;
        runningAnimation = null;
        if (interrupted != null) {
            interrupted.onCancel();
        }
        camera = position;
        view.onCameraChanged();
    }

    public interface AnimationCallback {
        void onFinish();

        void onCancel();
    }

    /** Marker click listener. */
    public interface CameraMoveFilter {
        boolean onMarkerClick(MapMarker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(MapMarker marker);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }
}
