/*
 * Callback that receives either a computed route result or an error.
 */
package ru.cybelio.parking.services.geolocation;

public interface DirectionCallback {
    void complete(GoogleDirectionObject result);
    void error(Error error);

}
