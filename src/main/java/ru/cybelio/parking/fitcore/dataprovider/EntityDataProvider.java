package ru.cybelio.parking.fitcore.dataprovider;

import java.util.HashMap;

import ru.cybelio.parking.fitcore.localservice.CursorHandler;
import ru.cybelio.parking.fitcore.localservice.CursorLoader;
import ru.cybelio.parking.fitcore.localservice.LocalDataHandler;

/**
 * Интерфейс предоставления доступа к удаленному сервису и локальному хранилищу для получения данных
 */
public interface EntityDataProvider {

    <T> void getFromRemote(String url, int requestMethod, String entityPath, ResultHandler<T> resultHandler, LocalDataHandler<T> localDataHandler
            , HashMap<String, Object> params, HashMap<String, String> headers, DataProviderResponseCallback callback);

    <T> void getFromLocal(CursorLoader cursorLoader, CursorHandler<T> cursorHandler
            , DataProviderResponseCallback callback);

}
