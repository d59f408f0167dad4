// Stand-in for the map library's MapView (Google Maps): the real view needs Google Play services;
// keeps one MapController, hands it to the MapReadyListener (posted, as the real one does), reports
// loading (first layout), touches and camera rest to it, keeps the camera across onSaveInstanceState /
// onCreate, and draws the controller's shapes, lines and markers on a plain background (no tiles).
package maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

import mapmodel.MapMarker;
import mapmodel.MapPolygon;
import mapmodel.MapPolyline;

public class MapView extends View {
    private static final String CAMERA_KEY = "maps.MapView.camera";
    final Handler handler = new Handler(Looper.getMainLooper());
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final MapController controller;
    private MapReadyListener listener;
    private boolean loaded;
    private boolean idlePending;
    private float downX;
    private float downY;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        controller = new MapController(this);
        paint.setTextSize(14 * density());
    }

    public void getMapAsync(MapReadyListener listener) {
        this.listener = listener;
        handler.post(() -> listener.onMapReady(controller));
    }

    public void onCreate(Bundle savedInstanceState) {
        double[] camera = savedInstanceState != null ? savedInstanceState.getDoubleArray(CAMERA_KEY) : null;
        if (camera != null) {
            controller.restoreCamera(new CameraPosition(new LatLng(camera[0], camera[1]),
                    (float) camera[2], (float) camera[3], (float) camera[4]));
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        CameraPosition camera = controller.getCameraPosition();
        outState.putDoubleArray(CAMERA_KEY, new double[]{camera.target.latitude, camera.target.longitude,
                camera.zoom, camera.tilt, camera.bearing});
    }

    public void onResume() {
        // Nothing to start: there are no tiles to fetch and no location layer.
    }

    public void onPause() {
        // Nothing to stop.
    }

    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
    }

    float density() {
        return getResources().getDisplayMetrics().density;
    }

    /** The view's width, or the screen's before the first layout. */
    int mapWidth() {
        return getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
    }

    int mapHeight() {
        return getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
    }

    void onCameraChanged() {
        invalidate();
        if (!idlePending) {
            idlePending = true;
            handler.post(() -> {
                idlePending = false;
                if (listener != null) {
                    listener.onMapIdle();
                }
            });
        }
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        if (!loaded && width > 0 && height > 0) {
            loaded = true;
            handler.post(() -> {
                controller.onLoaded();
                if (listener != null) {
                    listener.onMapLoaded();
                }
            });
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(0xFFE8E6E1);
        MapProjection projection = controller.getProjection();
        for (MapPolygon polygon : new ArrayList<>(controller.polygons)) {
            polygon.draw(canvas, projection, paint);
        }
        for (MapPolyline polyline : new ArrayList<>(controller.polylines)) {
            polyline.draw(canvas, projection, paint);
        }
        MapMarker infoWindowMarker = controller.getInfoWindowMarker();
        for (MapMarker marker : new ArrayList<>(controller.markers)) {
            marker.draw(canvas, projection, paint, marker == infoWindowMarker);
        }
    }

    /**
     * Only a tap reaches the map here, since movement between down and up is never turned into a
     * camera change, so this stub has no panning, pinch zoom or other camera gestures, whereas the
     * Google Maps view moves its camera with them.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                if (listener != null) {
                    listener.onMapTouched(true);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (listener != null) {
                    listener.onMapTouched(false);
                }
                if (Math.hypot(event.getX() - downX, event.getY() - downY)
                        < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    controller.onTap(event.getX(), event.getY());
                    performClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onMapTouched(false);
                }
                return true;
            default:
                return true;
        }
    }
}
