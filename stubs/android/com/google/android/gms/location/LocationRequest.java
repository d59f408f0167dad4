// Stand-in for com.google.android.gms.location.LocationRequest (play-services-location): fused
// location needs Google Play services; keeps the update interval, the fastest interval, the minimum
// distance and the priority that FusedLocationProviderClient hands to LocationManager.
package com.google.android.gms.location;

public final class LocationRequest {
    final long intervalMillis;
    final long minUpdateIntervalMillis;
    final float minUpdateDistanceMeters;
    final int priority;

    private LocationRequest(Builder builder) {
        intervalMillis = builder.intervalMillis;
        minUpdateIntervalMillis = builder.minUpdateIntervalMillis;
        minUpdateDistanceMeters = builder.minUpdateDistanceMeters;
        priority = builder.priority;
    }

    public static final class Builder {
        private final long intervalMillis;
        // Unless set, updates may come as often as the interval and for any distance moved.
        private long minUpdateIntervalMillis = -1;
        private float minUpdateDistanceMeters;
        // balanced power and accuracy
        private int priority = 102;

        /**
         * No range check here; the library's Builder rejects a negative interval.
         */
        public Builder(long intervalMillis) {
            this.intervalMillis = intervalMillis;
        }

        public Builder setMinUpdateIntervalMillis(long minUpdateIntervalMillis) {
            this.minUpdateIntervalMillis = minUpdateIntervalMillis;
            return this;
        }

        public Builder setMinUpdateDistanceMeters(float minUpdateDistanceMeters) {
            this.minUpdateDistanceMeters = minUpdateDistanceMeters;
            return this;
        }

        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public LocationRequest build() {
            if (minUpdateIntervalMillis < 0) {
                minUpdateIntervalMillis = intervalMillis;
            }
            return new LocationRequest(this);
        }
    }
}
