// Stand-in for the map library's ready callback (OnMapReadyCallback of Google Maps): the real map
// needs Google Play services; keeps nothing itself, MapView calls it when its MapController is ready,
// when the map is laid out (loaded), on touch and when the camera comes to rest.
package maps;

public interface MapReadyListener {

    void onMapReady(MapController map);

    default void onMapLoaded() {
    }

    default void onMapTouched(boolean touched) {
    }

    default void onMapIdle() {
    }
}
