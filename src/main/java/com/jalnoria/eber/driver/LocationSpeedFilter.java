package com.jalnoria.eber.driver;

import android.content.Context;
import android.location.Location;
import android.util.Log;

import com.jalnoria.eber.driver.utils.PreferenceHelper;

/**
 * Rejects location fixes whose implied speed from the previous accepted fix exceeds maxSpeed, and
 * rejects a first fix that is too far from the target.
 */
public class LocationSpeedFilter {
    // maximum accepted speed in m/s between two accepted locations
    private final float maxSpeed;

    // stored but not checked by this filter
    private final float minMovement;

    // maximum distance in meters of the first location from the target
    private final float maxDistance;

    private final Location targetLocation;
    private Location lastLocation;
    private int lastTimeSeconds;

    /**
     * Accepts locations not faster than maxSpeed; the first location
     * must be nearer than `maxDistance' to the targetLocation
     *
     * @param targetLocation valid nonzero location
     * @param minMovement    minimum movement (not checked)
     * @param maxDistance    max distance in meters from targetLocation
     * @param maxSpeed       max speed in m/s
     */
    public LocationSpeedFilter(Location targetLocation, float minMovement, float maxDistance, float maxSpeed) {
        this.targetLocation = targetLocation;
        this.maxDistance = maxDistance;
        this.minMovement = minMovement;
        this.maxSpeed = maxSpeed;
        lastLocation = null;
        lastTimeSeconds = 0;
    }

    /**
     * Returns null when either stored coordinate is exactly 0, so callers must check for null.
     */
    public static LocationSpeedFilter fromPreferences(PreferenceHelper preferenceHelper) {
        if (preferenceHelper.getLatitudeUser() != 0 && preferenceHelper.getLongitudeUser() != 0) {
            Location targetLocation = new Location("user_target");
            targetLocation.setLatitude(preferenceHelper.getLatitudeUser());
            targetLocation.setLongitude(preferenceHelper.getLongitudeUser());
            // Allows a first fix up to 60 000 m (60 km) from the target and later speeds up to 70
            // m/s, about 252 km/h.
            return new LocationSpeedFilter(targetLocation, 20, 60 * 1000, 70);
        } else {
            Log.e(LocationSpeedFilter.class.getSimpleName(), "preferenceHelper getlatitudeUser or getLongitudeUser are invalid");
            return null;
        }
    }

    public boolean acceptLocation(Context context, Location currentLocation) {
        // Times are kept to whole seconds, so two fixes within the same second give dt 0.
        int currentTimeSeconds = (int) (System.currentTimeMillis() / 1000);
        if (lastTimeSeconds == 0 || lastLocation == null) {
            Log.i(LocationSpeedFilter.class.getSimpleName(), "first call");
            if (targetLocation.distanceTo(currentLocation) > maxDistance) {
                Log.i(LocationSpeedFilter.class.getSimpleName(), "too fare away from target");
                return false;
            }
        } else{
            // With dt 0, a nonzero distance gives speed Infinity and is rejected, while zero
            // distance gives NaN, which fails the check and is accepted.
            int dt = Math.abs(currentTimeSeconds - lastTimeSeconds);
            float dl = currentLocation.distanceTo(lastLocation);
            // Example: 140 m over 2 s gives 70 m/s, which is still accepted because the test is
            // strictly greater.
            float speed = dl / dt;
            Log.i(LocationSpeedFilter.class.getSimpleName(), String.format("dt: %d dl: %f v:%f", dt, dl, speed));
            if (speed > maxSpeed) {
                Log.i(LocationSpeedFilter.class.getSimpleName(), "too fast speed");
                return false;
            }
        }
        // Only accepted fixes update the reference point, so a rejected jump does not shift the
        // baseline.
        lastLocation = currentLocation;
        lastTimeSeconds = currentTimeSeconds;
        return true;
    }
}
