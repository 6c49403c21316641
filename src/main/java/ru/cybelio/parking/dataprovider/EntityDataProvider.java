/*
 * Contract for fetching a remote entity by URL, request method, entity class and entity name, with
 * parameters, and reporting the outcome through a callback.
 */
package ru.cybelio.parking.dataprovider;

import java.util.HashMap;

import ru.cybelio.parking.dataprovider.callbacks.DataProviderResponseCallback;

public interface EntityDataProvider {

    <E> void getFromRemoteService(String url, int requestMethod, Class entityClass, String entityName,
                                  HashMap<String, Object> params, DataProviderResponseCallback callback);
}
