/*
 * Error subclass with an optional message, accepted by RemoteServiceRequestCallback.onError.
 */
package ru.cybelio.parking.fitcore.remoteserviceerror;

public class RequestTimeoutError extends Error {

    public RequestTimeoutError() {
    }

    public RequestTimeoutError(String message) {
        super(message);
    }

}
