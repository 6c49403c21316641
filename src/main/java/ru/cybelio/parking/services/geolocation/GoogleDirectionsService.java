/*
 * Requests a route between two coordinates, reporting the outcome through the supplied callback.
 */
package ru.cybelio.parking.services.geolocation;

import com.google.android.gms.maps.model.LatLng;

public interface GoogleDirectionsService {
     void getDirections(LatLng origin, LatLng destination, DirectionCallback directionCallback);
}
