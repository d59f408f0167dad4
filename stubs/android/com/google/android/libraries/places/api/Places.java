// Stand-in for com.google.android.libraries.places.api.Places (Places SDK): Maven Central serves only
// places 6.0.2 and 6.1.0, which need Compose, material 1.12 and androidx.core 1.7+, so they cannot be
// built here (aapt v1, API-29 framework-res). Keeps the initialized flag for the process; its client
// finds no predictions and fetches no place (see PlacesClient).
package com.google.android.libraries.places.api;

import android.content.Context;

import com.google.android.libraries.places.api.net.PlacesClient;

public final class Places {
    private static boolean initialized;

    private Places() {
    }

    public static void initialize(Context context, String apiKey) {
        // Context and key are ignored; any key, even an empty one, marks Places initialized.
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /** As in the SDK, a client can only be made after initialize. */
    public static PlacesClient createClient(Context context) {
        if (!initialized) {
            throw new IllegalStateException("Places must be initialized first.");
        }
        return new PlacesClient();
    }
}
