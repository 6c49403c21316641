/*
 * An Error for a remote request that timed out; the second constructor adds a detail message.
 */
package ru.cybelio.parking.services;

/**
 * Remote service request timeout
 */
public class RequestTimeoutError extends Error {

    public RequestTimeoutError() {
        super();
    }

    public RequestTimeoutError(String detailMessage) {
        super(detailMessage);
    }

}
