/*
 * Contract for starting and stopping device location tracking and reading the newest fix.
 */
package ru.cybelio.parking.services.geolocation;

import android.location.Location;

public interface GeolocationService {

    void start();

    void stop();

    Location getLastKnowLocation();

}
