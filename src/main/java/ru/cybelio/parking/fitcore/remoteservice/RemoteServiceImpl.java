/*
 * Builds one Volley request per call: headers from the config overlaid by the caller's, an
 * optional JSON body written by the shared Mapper, and a response parsed into a JSONObject.
 * Success reaches the callback through deliverResponse together with the body's byte length, and
 * every failure passes through toError first.
 */
package ru.cybelio.parking.fitcore.remoteservice;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.fasterxml.jackson.core.JsonProcessingException;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import ru.cybelio.parking.fitcore.remoteserviceconfig.RemoteServiceConfig;
import ru.cybelio.parking.fitcore.remoteserviceerror.NoNetworkConnectionError;
import ru.cybelio.parking.fitcore.remoteserviceerror.RemoteServiceError;
import ru.cybelio.parking.fitcore.remoteserviceerror.RequestTimeoutError;
import ru.cybelio.parking.helper.URLUtils;
import ru.cybelio.parking.json.Mapper;

/**
 * {@link RemoteService} over Volley: the URL is the config's base URL plus the given path, the
 * params travel as a JSON body on every method but GET, and the answer must be a JSON object.
 * Results and errors arrive on the main thread.
 */
public class RemoteServiceImpl implements RemoteService {

    private final RemoteServiceConfig config;

    public RemoteServiceImpl(RemoteServiceConfig config) {
        this.config = config;
    }

    @Override
    public void getRemoteJson(int httpMethod, String url, HashMap<String, Object> params,
                              Map<String, String> headers, Object tag, final RemoteServiceRequestCallback callback) {
        // A fresh map, so the caller's headers can override the config's headers without changing
        // the config's own map.
        final Map<String, String> requestHeaders = new HashMap<>(config.getHeaders());
        if (headers != null) {
            requestHeaders.putAll(headers);
        }
        String body = null;
        // GET never carries a body; for other methods, null params also mean no body.
        if (httpMethod != Request.Method.GET && params != null) {
            try {
                body = Mapper.get().writeValueAsString(params);
            } catch (JsonProcessingException e) {
                // A serialisation failure is reported at once, on the calling thread, and nothing
                // is queued.
                callback.onError(new RemoteServiceError(e.getMessage()));
                return;
            }
        }
        // The success listener is null because deliverResponse is overridden and calls the
        // callback itself.
        Request<JSONObject> request = new JsonRequest<JSONObject>(httpMethod,
                URLUtils.getAbsolureUrl(config.getBaseUrl(), url), body, null,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        callback.onError(toError(error));
                    }
                }) {
            // Set while the response is parsed and read when it is delivered, for the same
            // request.
            private int contentLength;

            @Override
            public Map<String, String> getHeaders() {
                return requestHeaders;
            }

            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                try {
                    // Raw byte count, taken before decoding.
                    contentLength = response.data.length;
                    // The charset comes from the Content-Type header, or UTF-8 when none is given.
                    // A body that is not a JSON object, such as an array, ends in ParseError and
                    // so in onError.
                    String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
                    return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
                } catch (JSONException | java.io.UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                }
            }

            @Override
            protected void deliverResponse(JSONObject response) {
                callback.onCompletion(response, contentLength);
            }
        };
        // Timeout and retry count come from the config; each retry lengthens the timeout by
        // Volley's default multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(config.getTimeout(), config.getMaxRetries(),
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Never answered from Volley's cache, so every call reaches the server.
        request.setShouldCache(false);
        // The tag lets the caller cancel its requests through the queue.
        request.setTag(tag);
        VolleyWrapper.getRequestQueue().add(request);
    }

    /**
     * Maps a Volley failure to the app's error types, carrying the server's "message" when the
     * server sent one.
     */
    private static Error toError(VolleyError error) {
        if (error instanceof NoConnectionError) {
            return new NoNetworkConnectionError("Нет соединения с сервером. Проверьте подключение к интернету");
        }
        if (error instanceof TimeoutError) {
            return new RequestTimeoutError("Сервер не ответил вовремя. Попробуйте позже");
        }
        NetworkResponse response = error.networkResponse;
        // No-connection and timeout errors are checked first; other errors without a response,
        // such as ParseError, keep Volley's message.
        if (response == null) {
            return new RemoteServiceError(error.getMessage());
        }
        try {
            // The error body is decoded as UTF-8 whatever its declared charset. A body without a
            // string "message", or not JSON at all, falls back to the status text; for example, an
            // HTML page with status 502 gives text ending in "(502)".
            String message = new JSONObject(new String(response.data, StandardCharsets.UTF_8)).getString("message");
            return new RemoteServiceError(message);
        } catch (JSONException e) {
            return new RemoteServiceError("Ошибка сервера (" + response.statusCode + ")");
        }
    }
}
