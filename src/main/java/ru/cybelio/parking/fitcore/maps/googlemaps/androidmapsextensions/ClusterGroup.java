/*
 * Holds integer cluster group constants; the private constructor prevents instances.
 */
package ru.cybelio.parking.fitcore.maps.googlemaps.androidmapsextensions;

public final class ClusterGroup {

    public static final int NOT_CLUSTERED = -1;
    public static final int DEFAULT = 0;
    public static final int FIRST_USER = 1;

    private ClusterGroup() {
    }
}
