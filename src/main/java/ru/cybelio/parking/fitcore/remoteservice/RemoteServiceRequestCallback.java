package ru.cybelio.parking.fitcore.remoteservice;

import org.json.JSONObject;

/*
* Remote Service Request Callback
* */
public interface RemoteServiceRequestCallback {

    /**
     * This method will be invoked when request is executed successfully.
     * @param response request result
     * @param contentLength content length of request
     */
    void onCompletion(JSONObject response, int contentLength);

    /**
     * This method will be invoked when request is executed unsuccessfully.
     * @param error request error
     */
    void onError(Error error);

}
