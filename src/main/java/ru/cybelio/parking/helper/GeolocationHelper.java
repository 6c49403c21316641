/*
 * Computes the great-circle distance in meters between two Location points using the spherical law
 * of cosines on a 6371 km Earth radius, and formats such a distance for display in meters or
 * kilometers. getPreparedDistanceString expects a value in meters as returned by getDistance.
 */
package ru.cybelio.parking.helper;

import android.location.Location;

import java.text.DecimalFormat;

public final class GeolocationHelper {

    public static final int METERS_PER_KILOMETER = 1000;

    public static double getDistance(final Location origin, final Location destination) {
        // Degrees become radians by multiplying by PI/180.
        final double   sinLat1 = Math.sin(origin.getLatitude() * (Math.PI / 180));
        final double  sinLng1 = Math.sin(origin.getLongitude() * (Math.PI / 180));
        final double  cosLat1 = Math.cos(origin.getLatitude() * (Math.PI / 180));
        final double  cosLng1 = Math.cos(origin.getLongitude() * (Math.PI / 180));

        final double  sinLat2 = Math.sin(destination.getLatitude() * (Math.PI / 180));
        final double  sinLng2 = Math.sin(destination.getLongitude() * (Math.PI / 180));
        final double  cosLat2 = Math.cos(destination.getLatitude() * (Math.PI / 180));
        final double  cosLng2 = Math.cos(destination.getLongitude() * (Math.PI / 180));

        // The cosine of the central angle is the dot product of the two points' unit vectors (x =
        // cosLng·cosLat, y = sinLng·cosLat, z = sinLat).
        final double distanceCos = cosLng1 * cosLat1 * cosLng2 * cosLat2 + sinLng1 * cosLat1 * sinLng2 * cosLat2 + sinLat1 * sinLat2;

        // out-of-range cosine: the raw angle is returned, not scaled to meters
        if ((distanceCos >= 1) || (distanceCos <= -1)) {
            // Rounding can push the cosine just past ±1, where Math.acos would return NaN;
            // identical points land here and give 0.
            if (distanceCos > 0) {
                return 0;
            } else {
                return Math.PI;
            }
        }

        final double centralAngle = Math.acos(distanceCos);

        // Example: a central angle of 0.001 rad gives 0.001 × 6371 × 1000 = 6371 meters.
        final double distance = centralAngle * 6371.0 * METERS_PER_KILOMETER;

        return distance;
    }

    /**
     * Prepare distance between two points to For UI: 5 м, 450 м, 1,8 км
     * @param distance = Return of {@link #getDistance(Location, Location)}
     * @return distance in string format with translate to KM or M
     */
    public static String getPreparedDistanceString(double distance) {
        String distanceString;

        if (distance >= METERS_PER_KILOMETER) {
            // DecimalFormat uses the default locale's separator, so 1830 m gives "1.8 км " or "1,8
            // км ".
            DecimalFormat decimalFormat = new DecimalFormat("#.#");
            distanceString = decimalFormat.format(distance / METERS_PER_KILOMETER).concat(" км ");
        } else {
            // The cast truncates toward zero, so 999.9 shows as "999 м" and never reaches the
            // kilometer branch.
            distanceString = String.valueOf((int)distance).concat(" м");
        }

        return distanceString;
    }

}
