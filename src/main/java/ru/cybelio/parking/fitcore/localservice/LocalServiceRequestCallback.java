package ru.cybelio.parking.fitcore.localservice;

/**
 * интерфейс для локального сервиса, из которого происходит взаимодействие между контроллером(activity или fragment) и локальным сервисом
 *
 * @param <T> класс данных
 */
public interface LocalServiceRequestCallback<T> {
    void onCompletion(T result);

    /**
     * Receives an Error, for example an EntityDataProviderError subclass.
     */
    void onError(Error error);
}
