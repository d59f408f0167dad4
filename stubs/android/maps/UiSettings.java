// Stand-in for the map library's UiSettings (Google Maps): the real map needs Google Play services;
// keeps the switches for the compass, the map toolbar and the zoom buttons as state and draws none of them.
package maps;

/**
 * The library also has getters for these switches; this stub has none.
 */
public class UiSettings {
    private boolean compassEnabled = true;
    private boolean mapToolbarEnabled = true;
    private boolean zoomControlsEnabled;

    UiSettings() {
    }

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }

    public void setMapToolbarEnabled(boolean enabled) {
        mapToolbarEnabled = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }
}
