// Stand-in for Google Maps' LatLngBounds (com.google.android.gms.maps.model), not served here: the
// box between two corners, as the Places stand-in takes it.
package com.google.android.gms.maps.model;

public final class LatLngBounds {
    public final LatLng southwest;
    public final LatLng northeast;

    public LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }
}
