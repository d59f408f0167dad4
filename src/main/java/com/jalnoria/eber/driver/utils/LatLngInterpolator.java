/*
 * Maps a fraction between two coordinates to an intermediate LatLng, with one straight-line
 * implementation.
 */
package com.jalnoria.eber.driver.utils;

import com.google.android.gms.maps.model.LatLng;

public interface LatLngInterpolator {
    LatLng interpolate(float fraction, LatLng a, LatLng b);

    class LinearLatLngInterpolator implements LatLngInterpolator {
        @Override
        public LatLng interpolate(float fraction, LatLng a, LatLng b) {
            // Latitude and longitude are blended separately: fraction 0 gives a, 1 gives b, and
            // 0.5 the midpoint.
            final double lat = (b.latitude - a.latitude) * fraction + a.latitude;
            final double lng = (b.longitude - a.longitude) * fraction + a.longitude;
            return new LatLng(lat, lng);
        }
    }
}
