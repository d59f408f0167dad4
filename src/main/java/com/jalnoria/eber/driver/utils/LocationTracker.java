/*
 * Streams high-accuracy fused location updates to one OnLocationChangedListener and can fetch the
 * last known location. The constructor builds the request and the callback; start and stop attach
 * and detach that same callback. Locations from a mock provider are not passed on unless
 * PreferenceHelper allows them; a local broadcast is sent instead.
 */
package com.jalnoria.eber.driver.utils;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.Priority;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnSuccessListener;

public class LocationTracker {
    public LocationRequest locationRequest;
    private final FusedLocationProviderClient locationProvider;
    private LocationSettingsRequest locationSettings;
    private LocationCallback locationCallback;
    private SettingsClient settingsClient;
    private final Context context;
    private OnLocationChangedListener listener;
    private boolean fakeGpsDetected;

    public LocationTracker(Context context) {
        this.context = context;
        locationProvider = LocationServices.getFusedLocationProviderClient(context);
        initLocationComponents();
        createLocationCallback();
    }

    private void initLocationComponents() {
        // Desired interval is 5000 ms; the minimum interval lets updates arrive as soon as 4000 ms
        // apart when locations are available sooner.
        locationRequest = new LocationRequest.Builder(5000)
                .setMinUpdateIntervalMillis(4000)
                .setPriority(Priority.PRIORITY_HIGH_ACCURACY).build();
        locationSettings = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest)
                .build();
        settingsClient = LocationServices
                .getSettingsClient(context);
    }

    private void createLocationCallback() {
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationAvailability(LocationAvailability locationAvailability) {
                super.onLocationAvailability(locationAvailability);
            }

            @Override
            public void onLocationResult(LocationResult locationResult) {
                // The preference is read on each result, so changing it takes effect without
                // restarting updates.
                PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(context);

                // Report mock locations unless they are allowed
                if (!preferenceHelper.isMockLocationAllowed() && locationResult.getLastLocation().isFromMockProvider()) {
                    // Receivers registered with LocalBroadcastManager for this action get the
                    // extra set to true; the location itself is dropped.
                    Intent intent = new Intent("android.location.CHECK_FAKE_GPS");
                    intent.putExtra("android.location.CHECK_FAKE_GPS", true);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    fakeGpsDetected = true;
                } else {
                    super.onLocationResult(locationResult);
                    Location location = locationResult.getLastLocation();
                    if (location != null) {
                        // The listener is called without a null check, so setLocationListener must
                        // be called before start.
                        listener.onLocationChanged(location);
                    }
                }
            }
        };
    }

    public void addSuccessListener(OnSuccessListener<Location> onSuccessListener) {
        // One-shot read of the cached last location, which the fused provider may report as null;
        // it does not start updates.
        locationProvider.getLastLocation()
                .addOnSuccessListener(onSuccessListener);
    }

    public void start() {
        requestLocationUpdates();
    }

    public void stop() {
        removeLocationUpdates();
    }

    public void setLocationListener(OnLocationChangedListener listener) {
        this.listener = listener;
    }

    public void requestLocationUpdates() {
        // Updates are delivered on the Looper of the calling thread.
        locationProvider.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper());
    }

    public void removeLocationUpdates() {
        // Removes by callback, matching the single instance registered in requestLocationUpdates.
        locationProvider.removeLocationUpdates(locationCallback);
    }

    public interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }

}
