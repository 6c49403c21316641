/*
 * An Error that reports there is no network connection, with an optional detail message.
 */
package ru.cybelio.parking.services;

/**
 * No network connection
 */
public class NoNetworkConnectionError extends Error {

    public NoNetworkConnectionError() {
        super();
    }

    public NoNetworkConnectionError(String detailMessage) {
        super(detailMessage);
    }

}
