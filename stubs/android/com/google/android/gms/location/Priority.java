// Stand-in for com.google.android.gms.location.Priority (play-services-location): fused location
// needs Google Play services; the priority value the services pass to LocationRequest.Builder.
package com.google.android.gms.location;

public final class Priority {
    /**
     * Only this constant; the library's Priority defines several more.
     */
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    private Priority() {
    }
}
