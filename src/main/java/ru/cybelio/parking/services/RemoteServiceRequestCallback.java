package ru.cybelio.parking.services;

import org.json.JSONObject;

/**
 * Receives the outcome of RemoteService.request. Failures arrive as Error subclasses.
 */
public interface RemoteServiceRequestCallback {

    /**
     * @param object JSON response
     */
    void onCompletion(JSONObject object);

    /**
     * @param error Error
     */
    void onError(Error error);

}
