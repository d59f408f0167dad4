// Stand-in for com.google.android.libraries.places.api.model.AutocompletePrediction (Places SDK, not
// served in a version that builds here: see Places). Only the readers the code calls; PlacesClient
// never finds a prediction, so none is made here.
package com.google.android.libraries.places.api.model;

import android.text.SpannableString;
import android.text.style.CharacterStyle;

public abstract class AutocompletePrediction {

    public abstract String getPlaceId();

    public abstract SpannableString getPrimaryText(CharacterStyle matchStyle);

    public abstract SpannableString getSecondaryText(CharacterStyle matchStyle);

    public abstract SpannableString getFullText(CharacterStyle matchStyle);
}
