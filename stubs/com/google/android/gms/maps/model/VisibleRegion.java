// Stand-in for Google Play services (not served here, see the README): the area the camera shows.
package com.google.android.gms.maps.model;

public final class VisibleRegion {

    /**
     * Only the bounds; the Maps SDK class also holds the four corner points.
     */
    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLngBounds latLngBounds) {
        this.latLngBounds = latLngBounds;
    }
}
