package ru.cybelio.parking.fitcore.dataprovider;

import android.net.Uri;
import android.os.AsyncTask;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import ru.cybelio.parking.R;
import ru.cybelio.parking.components.ParkingApplication;
import ru.cybelio.parking.fitcore.dataprovidererror.EntityDataProviderError;
import ru.cybelio.parking.fitcore.localservice.CursorHandler;
import ru.cybelio.parking.fitcore.localservice.CursorLoader;
import ru.cybelio.parking.fitcore.localservice.LocalDataHandler;
import ru.cybelio.parking.fitcore.localservice.LocalService;
import ru.cybelio.parking.fitcore.localservice.LocalServiceRequestCallback;
import ru.cybelio.parking.fitcore.remoteservice.RemoteService;
import ru.cybelio.parking.fitcore.remoteservice.RemoteServiceRequestCallback;

/**
 * Базовая реализация {@link EntityDataProvider}
 */
public class EntityDataProviderImpl implements EntityDataProvider {

    RemoteService remoteService;
    LocalService localService;

    /**
     * @param remoteService удаленный сервис доступа к данным
     * @param localService  локальное хранилище
     */
    public EntityDataProviderImpl(RemoteService remoteService, LocalService localService) {
        this.remoteService = remoteService;
        this.localService = localService;
    }

    /**
     * @see EntityDataProvider#getFromRemote(String, int, String, ResultHandler, LocalDataHandler, HashMap, HashMap, DataProviderResponseCallback)
     */
    @Override
    public <T> void getFromRemote(String url, int requestMethod, final String entityPath
            , final ResultHandler<T> resultHandler, final LocalDataHandler<T> localDataHandler
            , final HashMap<String, Object> params, final HashMap<String, String> headers, final DataProviderResponseCallback callback) {
        remoteService.getRemoteJson(requestMethod, url, params, headers, this, new RemoteServiceRequestCallback() {
            @Override
            public void onCompletion(JSONObject response, int contentLength) {

                // Parsing and local storage run off the main thread, and onPostExecute then calls
                // back on the main thread. A new task is created for each response because an
                // AsyncTask can run only once.
                AsyncTask<JSONObject, Integer, ResponseEntity<T>> task = new AsyncTask<JSONObject, Integer, ResponseEntity<T>>() {
                    @Override
                    protected ResponseEntity<T> doInBackground(JSONObject... params) {
                        ResponseEntity<T> responseEntity = null;
                        try {
                            // Without a result handler nothing is parsed and responseEntity stays
                            // null.
                            if (resultHandler != null) {
                                responseEntity = getResponseEntity(params[0], resultHandler, entityPath);
                            }
                            if (localDataHandler != null && responseEntity != null && responseEntity.getEntity() != null) {
                                // The entity is stored before the caller is notified. A null one,
                                // from parsing that failed with IOException, is not stored.
                                localService.storeLocalData(responseEntity.getEntity(), localDataHandler);
                            }
                        } catch (JSONException e) {
                            // ошибка передается в onPostExecute
                            responseEntity = null;
                        }
                        return responseEntity;
                    }

                    @Override
                    protected void onPostExecute(ResponseEntity<T> result) {
                        // A null result, from a JSONException or from no parsing, becomes a
                        // generic localized internal error instead of reaching onCompletion.
                        if (result != null) {
                            callback.onCompletion(result);
                        } else {
                            String errorMessage = ParkingApplication.getInstance().getResources().getString(R.string.error_message_internal_error_occurred_try_again_later);
                            callback.onError(new EntityDataProviderError(errorMessage));
                        }
                    }
                };
                task.execute(response);
            }

            @Override
            public void onError(Error remoteServiceError) {
                // Remote errors are passed on unchanged, and no background task is started.
                callback.onError(remoteServiceError);
            }
        });
    }

    /**
     * @see EntityDataProvider#getFromLocal(CursorLoader, CursorHandler, DataProviderResponseCallback)
     */
    @Override
    public <T> void getFromLocal(final CursorLoader cursorLoader, final CursorHandler<T> cursorHandler
            , final DataProviderResponseCallback callback) {

        localService.getLocalData(cursorLoader, cursorHandler, new LocalServiceRequestCallback<T>() {
            @Override
            public void onCompletion(T entity) {
                // Local results get a fresh container with only the entity set.
                ResponseEntity<T> responseEntity = new ResponseEntity<>();
                responseEntity.setEntity(entity);
                callback.onCompletion(responseEntity);
            }

            @Override
            public void onError(Error localServiceError) {
                callback.onError(localServiceError);
            }
        });
    }

    /**
     * Выполняет парсинг данных из {@link JSONObject} в сущность
     *
     * @param response      объект с данными для парсинга
     * @param resultHandler обработчик парсинга данных
     * @param entityPath    путь к данным в json
     * @param <T>           тип сущности
     * @return контейнер с полученной сущностью
     * @throws JSONException
     */
    protected <T> ResponseEntity<T> getResponseEntity(JSONObject response, ResultHandler<T> resultHandler, String entityPath) throws JSONException {
        ResponseEntity<T> responseEntity = new ResponseEntity<>();
        try {
            // With a null entityPath the whole response is parsed. Otherwise only the value under
            // that key is parsed: entityPath "data" on {"data":{"id":1}} passes {"id":1}. A
            // missing key throws JSONException to the caller.
            String entityJson = response.toString();
            if (entityPath != null) {
                entityJson = response.get(entityPath).toString();
            }
            T obj = resultHandler.handleResult(entityJson);
            responseEntity.setEntity(obj);
        } catch (IOException e) {
            // если данные не удалось преобразовать в сущность, контейнер остается пустым
        }
        // After an IOException the empty container is still returned. The remote path then calls
        // onCompletion with a null entity instead of reporting an error.
        return responseEntity;
    }

    /**
     * Удаляет данные из локального хранилища по условию
     *
     * @param url URI к данным в локальном хранилище
     */
    protected void removeFromLocal(Uri url, String where, String[] selectionArgs) {
        localService.removeLocalData(url, where, selectionArgs);
    }
}
