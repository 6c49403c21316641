/*
 * Receives a wrapped ResponseEntity on success, or an Error.
 */
package ru.cybelio.parking.dataprovider.callbacks;

import ru.cybelio.parking.fitcore.dataprovider.ResponseEntity;

public interface DataProviderResponseCallback<T> {
    void onCompletion(ResponseEntity<T> entity);
    void onError(Error error);
}
