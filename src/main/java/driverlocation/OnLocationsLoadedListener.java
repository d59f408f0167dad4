package driverlocation;

import org.json.JSONArray;

/**
 * LocationStore calls onLoaded on the main thread with a non-null array, which may be empty.
 */
public interface OnLocationsLoadedListener {
    void onLoaded(JSONArray dataJsonObject);
}
