/*
 * Shared database file name, schema version and provider authority inherited by table contracts;
 * raising DB_VERSION triggers ParkingDatabase.onUpgrade.
 */
package ru.cybelio.parking.provider.common;

public class Contract {

    public static final String DB_NAME = "ru.cybelio.parking.db";
    public static final int DB_VERSION = 63;
    public static final String AUTHORITY = "ru.vladimirparking.provider";

}
