/*
 * Receives a loaded entity directly on success, or an Error.
 */
package ru.cybelio.parking.dataprovider.callbacks;

public interface EntityLoadedCallback<T> {
    void onCompletion(T entity);
    void onError(Error error);
}
