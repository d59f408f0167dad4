// Stand-in for com.google.android.gms.location.LocationCallback (play-services-location): fused
// location needs Google Play services; the callback FusedLocationProviderClient delivers fixes and
// provider changes to. Both methods do nothing unless overridden.
package com.google.android.gms.location;

public abstract class LocationCallback {

    public void onLocationResult(LocationResult result) {
    }

    public void onLocationAvailability(LocationAvailability availability) {
    }
}
