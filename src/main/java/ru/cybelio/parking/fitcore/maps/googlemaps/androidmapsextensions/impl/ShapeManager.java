/*
 * Supplies a coarse test of whether a list of points reaches a latitude/longitude box, used by
 * shape managers to decide which shapes to draw.
 */
package ru.cybelio.parking.fitcore.maps.googlemaps.androidmapsextensions.impl;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.List;

public class ShapeManager {


    /**
     * Returns true at the first point inside the bounds. Points on or past an edge set that side's
     * flag. Example: bounds lat 0 to 10 and lng 0 to 10, with points (-1, 50) and (11, 50);
     * latLess and latGreat are both set, so the result is true although both points lie far east
     * of the box.
     */
    protected boolean intersection(LatLngBounds latLngBounds, List<LatLng> points) {
        boolean lngLess = false;
        boolean lngGreat = false;
        boolean latLess = false;
        boolean latGreat = false;

        for (LatLng point : points) {
            if (latLngBounds.contains(point))
                return true;
            if (point.longitude <= latLngBounds.southwest.longitude)
                lngLess = true;
            if (point.longitude >= latLngBounds.northeast.longitude)
                lngGreat = true;
            if (point.latitude >= latLngBounds.northeast.latitude)
                latGreat = true;
            if (point.latitude <= latLngBounds.southwest.latitude)
                latLess = true;

        }
        // Points on both sides of the bounds in either axis count as crossing it
        if ((lngLess && lngGreat) || (latGreat && latLess))
            return true;

        return false;
    }

}
