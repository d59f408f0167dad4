// Stand-in for com.google.android.libraries.places.api.net.FetchPlaceResponse (Places SDK, not served in
// a version that builds here: see Places). PlacesClient.fetchPlace always fails, so no response is ever
// made and the code reads nothing from one.
package com.google.android.libraries.places.api.net;

public abstract class FetchPlaceResponse {
}
