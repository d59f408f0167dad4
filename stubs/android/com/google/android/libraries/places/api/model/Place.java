// Stand-in for com.google.android.libraries.places.api.model.Place (Places SDK, not served in a version
// that builds here: see Places). Only the field names the code asks for; no place is ever fetched here.
package com.google.android.libraries.places.api.model;

public abstract class Place {

    public enum Field {
        ID,
        NAME,
        LAT_LNG
    }
}
