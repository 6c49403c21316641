package ru.cybelio.parking.fitcore.localservice;

import android.net.Uri;

/**
 * интерфейс для работы с локальным хранилищем
 */
public interface LocalService {

    /**
     * Сохранение данных
     */
    <T> void storeLocalData(T entity, LocalDataHandler<T> localDataHandler);

    /**
     * Получение данных
     */
    <T> void getLocalData(CursorLoader cursorLoader, CursorHandler<T> handler, LocalServiceRequestCallback<T> callback);

    /**
     * удаление данных
     */
    void removeLocalData(Uri url, String where, String[] params);
}
