// Stand-in for Google Places (com.google.android.gms.location.places), an outside service that is
// not served here: a place with its id and position.
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

public interface Place {

    String getId();

    LatLng getLatLng();
}
