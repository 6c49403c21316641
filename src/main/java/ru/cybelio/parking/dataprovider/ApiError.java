/*
 * Error subclass that can be thrown with or without a detail message.
 */
package ru.cybelio.parking.dataprovider;

public class ApiError extends Error {

    public ApiError() {
    }

    public ApiError(final String detailMessage) {
        super(detailMessage);
    }

}
