package com.jalnoria.eber.driver.utils;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;

/**
 * Wraps fused location updates every 5 s, with a fastest interval of 4 s. A mock fix is broadcast
 * locally instead of being delivered, unless mock locations are allowed.
 */
public class LocationTracker {
    public LocationRequest locationRequest;
    private final t9.c_2 locationProvider;
    private t9.h_2 locationSettings;
    private t9.f_2 locationCallback;
    private t9.j_2 settingsClient;
    private final Context context;
    private OnLocationChangedListener listener;
    private boolean fakeGpsDetected;

    public LocationTracker(Context context) {
        this.context = context;
        locationProvider = t9.g_2.a(context);
        initLocationComponents();
        createLocationCallback();
    }

    private void initLocationComponents() {
        locationRequest = new LocationRequest.Builder(5000)
                .f(4000)
                .g(100).a();
        locationSettings = new t9.h_2.a_2()
                .a(locationRequest)
                .b();
        settingsClient = t9.g_2
                .b(context);
    }

    private void createLocationCallback() {
        locationCallback = new t9.f_2() {
            @Override
            public void a(LocationAvailability locationAvailability) {
                super.a(locationAvailability);
            }

            @Override
            public void b(LocationResult locationResult) {
                PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(context);

                // Report mock locations unless they are allowed
                if (!preferenceHelper.isMockLocationAllowed() && locationResult.d().isFromMockProvider()) {
                    Intent intent = new Intent("android.location.CHECK_FAKE_GPS");
                    intent.putExtra("android.location.CHECK_FAKE_GPS", true);
                    r3.a_2.b(context).d(intent);
                    // The flag is set and never cleared or read.
                    fakeGpsDetected = true;
                } else {
                    super.b(locationResult);
                    Location location = locationResult.d();
                    if (location != null) {
                        // The listener must be set before start; otherwise this throws.
                        listener.onLocationChanged(location);
                    }
                }
            }
        };
    }

    public void addSuccessListener(aa.h_2 onSuccessListener) {
        locationProvider.c()
                .g(onSuccessListener);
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
        // myLooper is null on a thread that has no looper, so start is expected to run on a looper
        // thread such as the main thread.
        locationProvider.a(locationRequest, locationCallback, Looper.myLooper());
    }

    public void removeLocationUpdates() {
        locationProvider.b(locationCallback);
    }

    public interface OnLocationChangedListener {
        void onLocationChanged(Location latLng);
    }

}
