/*
 * An Error for remote service failures; the second constructor adds a detail message.
 */
package ru.cybelio.parking.services;

/**
 * Base remote service error
 */
public class RemoteServiceError extends Error {

    public RemoteServiceError() {
        super();
    }

    public RemoteServiceError(String detailMessage) {
        super(detailMessage);
    }

}
