/*
 * Smooths a stream of position readings with a one-dimensional Kalman filter shared by latitude
 * and longitude, treating each reading's accuracy as its standard deviation. A negative variance
 * marks the filter as unseeded, so the first update copies the reading and sets variance to
 * accuracy squared.
 */
package com.jalnoria.eber.driver.utils;

public class LocationKalmanFilter {

    private final float defaultVariance = 1.0f;
    private long timestamp;
    private double latitude;
    private double longitude;
    private float variance;
    private final float processNoise;

    public LocationKalmanFilter(float processNoise) {
        this.processNoise = processNoise;
        variance = -1.0f;
    }

    public void update(double latitude, double longitude, float accuracy, long timestamp) {
        if (accuracy < 1) {
            accuracy = 1;
        }
        if (variance < 0) {
            this.timestamp = timestamp;
            this.latitude = latitude;
            this.longitude = longitude;
            variance = accuracy * accuracy;
        } else {
            long timestampDiff = timestamp - this.timestamp;
            if (timestampDiff > 0) {
                // Uncertainty grows with elapsed milliseconds: 2000 ms at processNoise 3 adds 18;
                // readings with an equal or older timestamp add nothing.
                variance += timestampDiff * processNoise * processNoise / 1000;
                this.timestamp = timestamp;
            }

            // Seeded with accuracy 10 (variance 100) plus 18 gives 118; a new reading with
            // accuracy 10 gives k = 118/218, about 0.54, so the estimate moves 54 percent toward
            // it and variance drops to about 54.
            float k = variance / (variance + accuracy * accuracy);

            this.latitude += k * (latitude - this.latitude);
            this.longitude += k * (longitude - this.longitude);

            variance *= (1 - k);
        }
    }

    public long getTimestamp() {
        return timestamp;
    }

    public float getAccuracy() {
        return (float) Math.sqrt(variance);
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

}
