package ru.cybelio.parking.fitcore.dataprovider;

/**
 * Интерфейс обратного вызова для {@link EntityDataProvider}
 */
public interface DataProviderResponseCallback<T> {

    /**
     * EntityDataProviderImpl never passes a null container here.
     */
    void onCompletion(ResponseEntity<T> responseEntity);

    void onError(Error error);

}
