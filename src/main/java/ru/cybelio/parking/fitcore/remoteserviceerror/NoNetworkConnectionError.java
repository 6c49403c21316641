/*
 * Error subclass with an optional message, and as an Error it escapes catch (Exception) blocks.
 */
package ru.cybelio.parking.fitcore.remoteserviceerror;

public class NoNetworkConnectionError extends Error {

    public NoNetworkConnectionError() {
    }

    public NoNetworkConnectionError(String message) {
        super(message);
    }

}
