package driverlocation;

import org.json.JSONArray;

/**
 * TaskRunner calls onLoaded on the main thread with a non-null array, which may be empty.
 */
public interface OnLocationsLoadedListener {
    void onLoaded(JSONArray dataJsonObject);
}
