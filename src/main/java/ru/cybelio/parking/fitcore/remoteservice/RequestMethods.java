/*
 * Integer HTTP method codes; values jump from PUT 2 to PATCH 7, so they are not contiguous.
 */
package ru.cybelio.parking.fitcore.remoteservice;

/**
 * Consts for REST requests methods.
 */
public class RequestMethods {

    public static final int GET = 0;

    public static final int POST = 1;

    public static final int PUT = 2;

    public static final int PATCH = 7;

}
