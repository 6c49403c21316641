package ru.cybelio.parking.fitcore.remoteservice;

import android.content.Context;
import android.os.Build;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Volley library wrapper.
 * Use it to initialize Volley library and get Request Queue.
 */
public class VolleyWrapper {

    /**
     * Process-wide queue; each init call replaces it.
     */
    private static RequestQueue requestQueue;

    /**
     * Initialize Volley Library
     *
     * @param context Application Context
     */
    public static void init(Context context) {
        // Below API 21, requests go through OkHttp3Stack instead of Volley's default stack.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            requestQueue = Volley.newRequestQueue(context);
        } else {
            requestQueue = Volley.newRequestQueue(context, new OkHttp3Stack());
        }
    }

    /*
    * Get Volley library's request queue.
    * */
    public static RequestQueue getRequestQueue() {
        // init must run first, or every call here throws.
        if (requestQueue != null) {
            return requestQueue;
        } else {
            throw new IllegalStateException("RequestQueue not initialized");
        }
    }

}
