// Stand-in for com.google.android.libraries.places.api.net.FetchPlaceRequest (Places SDK, not served in
// a version that builds here: see Places). PlacesClient answers without reading the request, so the
// builder keeps nothing.
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.Place;

import java.util.List;

public final class FetchPlaceRequest {

    private FetchPlaceRequest() {
    }

    /**
     * The place id and fields are dropped; the SDK's request keeps them.
     */
    public static Builder builder(String placeId, List<Place.Field> placeFields) {
        return new Builder();
    }

    public static final class Builder {

        public Builder setSessionToken(AutocompleteSessionToken sessionToken) {
            return this;
        }

        public FetchPlaceRequest build() {
            return new FetchPlaceRequest();
        }
    }
}
