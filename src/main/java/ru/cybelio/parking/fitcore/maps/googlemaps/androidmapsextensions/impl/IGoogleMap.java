/*
 * A narrow view of the map handed to the polyline manager: a way to add polylines, plus the map
 * itself for anything else.
 */
package ru.cybelio.parking.fitcore.maps.googlemaps.androidmapsextensions.impl;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

/**
 * The Play services map, as the managers draw on it.
 */
public interface IGoogleMap {

    Polyline addPolyline(PolylineOptions polylineOptions);

    GoogleMap getMap();
}
