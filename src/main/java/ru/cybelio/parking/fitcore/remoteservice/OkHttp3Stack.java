/*
 * Runs each Volley request through OkHttp: the headers are merged, the Volley method code is
 * turned into a method name, and the OkHttp response is handed back as a Volley HttpResponse whose
 * body is still an open stream.
 */
package ru.cybelio.parking.fitcore.remoteservice;

import com.android.volley.AuthFailureError;
import com.android.volley.Header;
import com.android.volley.Request;
import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.HttpResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * Volley network stack over OkHttp 3, for devices below API 21.
 */
public class OkHttp3Stack extends BaseHttpStack {

    // Indexed by Volley's Request.Method codes (GET = 0 ... PATCH = 7).
    private static final String[] METHODS = {"GET", "POST", "PUT", "DELETE", "HEAD", "OPTIONS", "TRACE", "PATCH"};

    /**
     * Base client; each request derives its own client from it with its own timeouts, and derived
     * clients share this one's connection pool.
     */
    private final OkHttpClient client = new OkHttpClient();

    @Override
    public HttpResponse executeRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        int timeout = request.getTimeoutMs();
        // The request's single timeout is used for connect, read and write alike.
        OkHttpClient timedClient = client.newBuilder()
                .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                .readTimeout(timeout, TimeUnit.MILLISECONDS)
                .writeTimeout(timeout, TimeUnit.MILLISECONDS)
                .build();

        Map<String, String> headers = new HashMap<>(request.getHeaders());
        // additionalHeaders win over request headers of the same name.
        headers.putAll(additionalHeaders);
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(request.getUrl());
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.addHeader(header.getKey(), header.getValue());
        }

        byte[] body = request.getBody();
        // DEPRECATED_GET_OR_POST decides by body: no body means GET and a body means POST. Any
        // other code indexes METHODS; for example, 2 gives PUT.
        String method = request.getMethod() == Request.Method.DEPRECATED_GET_OR_POST
                ? (body == null ? "GET" : "POST") : METHODS[request.getMethod()];
        RequestBody requestBody = null;
        if (body != null) {
            requestBody = RequestBody.create(MediaType.parse(request.getBodyContentType()), body);
        } else if (method.equals("POST") || method.equals("PUT") || method.equals("PATCH")) {
            requestBody = RequestBody.create(null, new byte[0]);
        }
        builder.method(method, requestBody);

        okhttp3.Response response = timedClient.newCall(builder.build()).execute();
        List<Header> responseHeaders = new ArrayList<>();
        for (int i = 0; i < response.headers().size(); i++) {
            responseHeaders.add(new Header(response.headers().name(i), response.headers().value(i)));
        }
        ResponseBody responseBody = response.body();
        // The body is not read here; Volley reads the stream. OkHttp reports -1 when the length is
        // unknown.
        return new HttpResponse(response.code(), responseHeaders,
                (int) responseBody.contentLength(), responseBody.byteStream());
    }
}
