package ru.cybelio.parking.fitcore.localservice;

/**
 * Обработчик хранения локальных данных в бд, который передается локальному сервису
 *
 * @param <T> класс данных для хранения
 */
public interface LocalDataHandler<T> {
    /**
     * When called from LocalServiceImpl, the handler receives itself as the second argument.
     */
    void storeLocalData(T entity, LocalDataHandler<T> localDataHandler);
}
