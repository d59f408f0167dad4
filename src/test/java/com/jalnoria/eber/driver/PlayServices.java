package com.jalnoria.eber.driver;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part for Google Play services, which a device has and the host (Robolectric) has not:
 * the availability check answers that they are there, and the Google sign-in client's sign-out,
 * which Play services would complete at once for a client with no account, completes. The account
 * chooser it then hands off to is the outside service (its result comes back as on a device).
 * Registered for every run in src/test/resources/robolectric.properties.
 */
public final class PlayServices {
    private PlayServices() {
    }

    @Implements(GoogleApiAvailabilityLight.class)
    public static class Availability {
        @Implementation
        protected int isGooglePlayServicesAvailable(Context context, int minApkVersion) {
            // Every check passes, whatever minApkVersion asks.
            return ConnectionResult.SUCCESS;
        }
    }

    @Implements(GoogleSignInClient.class)
    public static class SignIn {
        @Implementation
        protected Task<Void> signOut() {
            // The task is already complete with a null result, so listeners added to it run at
            // once.
            return Tasks.forResult(null);
        }
    }
}
