// Stand-in for com.google.android.gms.location.SettingsClient (play-services-location): fused location
// needs Google Play services; the app obtains one but asks it nothing, so it has no members.
package com.google.android.gms.location;

public final class SettingsClient {

    SettingsClient() {
    }
}
