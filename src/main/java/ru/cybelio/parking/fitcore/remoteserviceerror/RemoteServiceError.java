package ru.cybelio.parking.fitcore.remoteserviceerror;

/**
 * Error that should be received in callback after REST call.
 */
public class RemoteServiceError extends Error {

    /**
     * Extends Error so it can be handed to RemoteServiceRequestCallback.onError(Error).
     */
    public RemoteServiceError() {
    }

    public RemoteServiceError(String detailMessage) {
        super(detailMessage);
    }

}
