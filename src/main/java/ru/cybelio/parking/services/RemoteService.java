package ru.cybelio.parking.services;

import java.util.HashMap;

import org.json.JSONException;

/**
 * Сервис для работы с удаленными ресурсами
 */
public interface RemoteService {

    /**
     * The result is not returned. It arrives later through the given callback.
     */
    void request(String url, int method, HashMap<String, Object> stringHashMap, RemoteServiceRequestCallback callback) throws JSONException;
}
