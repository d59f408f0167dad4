// Stand-in for com.google.android.libraries.places.api.model.RectangularBounds (Places SDK, not served in
// a version that builds here: see Places). The code only passes a bias through to the request, and
// PlacesClient does not read it.
package com.google.android.libraries.places.api.model;

public abstract class RectangularBounds {
}
