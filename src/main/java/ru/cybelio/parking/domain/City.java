/*
 * Immutable city record whose id, name and coordinates are all fixed by the constructor.
 */
package ru.cybelio.parking.domain;

public class City {

    private final int id;
    private final String name;
    private final double longitude;
    private final double latitude;

    /**
     * Mind the argument order: longitude comes before latitude.
     */
    public City(int id, String name, double longitude, double latitude) {
        this.id = id;
        this.name = name;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
