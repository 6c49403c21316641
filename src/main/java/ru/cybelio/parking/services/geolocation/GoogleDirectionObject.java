/*
 * Holds a route as an ordered list of map points, optionally with the south-west and north-east
 * corners of its bounding box.
 */
package ru.cybelio.parking.services.geolocation;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public class GoogleDirectionObject {
    private List<LatLng> points;
    private LatLng southwestLatLng;
    private LatLng northeastLatLng;

    /**
     * Leaves both corners null, so callers of the corner getters must handle their absence.
     */
    public GoogleDirectionObject(List<LatLng> points) {
        this.points = points;
    }

    public GoogleDirectionObject(List<LatLng> points, LatLng southwestLatLng, LatLng northeastLatLng) {
        this.points = points;
        this.southwestLatLng = southwestLatLng;
        this.northeastLatLng = northeastLatLng;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public LatLng getSouthwestLatLng() {
        return southwestLatLng;
    }

    public LatLng getNortheastLatLng() {
        return northeastLatLng;
    }
}
