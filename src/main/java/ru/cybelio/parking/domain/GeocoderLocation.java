/*
 * Immutable latitude and longitude pair.
 */
package ru.cybelio.parking.domain;

public class GeocoderLocation {

    private final double latitude;
    private final double longitude;

    /**
     * The boxed arguments are unboxed into doubles, so a null argument throws
     * NullPointerException.
     */
    public GeocoderLocation(Double latitude, Double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
