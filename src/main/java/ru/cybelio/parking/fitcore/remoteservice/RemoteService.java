package ru.cybelio.parking.fitcore.remoteservice;

import java.util.HashMap;
import java.util.Map;

/**
 * Remote Service which should be used to execute any REST requests.
 */
public interface RemoteService {

    /**
     * Executes REST request and returns result though callback.
     * @param httpMethod request method
     * @param url request URL
     * @param params params of request
     * @param headers headers of request
     * @param tag request tag
     * @param callback request callback
     */
    void getRemoteJson(int httpMethod, String url, HashMap<String, Object> params,
                       Map<String, String> headers, Object tag, RemoteServiceRequestCallback callback);
}
