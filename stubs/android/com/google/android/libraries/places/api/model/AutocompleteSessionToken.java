// Stand-in for com.google.android.libraries.places.api.model.AutocompleteSessionToken (Places SDK, not
// served in a version that builds here: see Places). A new token per newInstance, as in the SDK.
package com.google.android.libraries.places.api.model;

public final class AutocompleteSessionToken {

    private AutocompleteSessionToken() {
    }

    public static AutocompleteSessionToken newInstance() {
        return new AutocompleteSessionToken();
    }
}
