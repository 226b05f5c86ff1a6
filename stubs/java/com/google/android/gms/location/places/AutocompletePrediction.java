// Stand-in for Google Places (com.google.android.gms.location.places), an outside service that is
// not served here: one suggested place for a typed query.
package com.google.android.gms.location.places;

import android.text.style.CharacterStyle;

public interface AutocompletePrediction {

    String getPlaceId();

    /** The place's full description; matched parts styled with the given style when not null. */
    CharSequence getFullText(CharacterStyle matchStyle);
}
