/*
 * Fetches a route between two coordinates with one Volley JSON request and reduces the reply to a
 * list of points and a bounding box. getDirections builds the URL and queues the request on the
 * shared queue. The success listener runs parse, which walks the first route's legs and steps.
 * Every failure, whether from the network or from a reply missing a key, reaches the callback's
 * error method wrapped in a RemoteServiceError.
 */
package ru.cybelio.parking.services.geolocation;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.maps.model.LatLng;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import ru.cybelio.parking.fitcore.remoteservice.VolleyWrapper;
import ru.cybelio.parking.fitcore.remoteserviceerror.RemoteServiceError;

/**
 * Route between two points from the directions service (host from the setting
 * parking.google.url). The points are the route's steps in order; the result arrives on the
 * main thread, null when no route was found.
 */
public class GoogleDirectionsServiceImpl implements GoogleDirectionsService {

    @Override
    public void getDirections(LatLng origin, LatLng destination, final DirectionCallback directionCallback) {
        // The host falls back to the public service when the system property is unset. Coordinates
        // are appended with Java's default double formatting, e.g. origin=55.75,37.62.
        String url = System.getProperty("parking.google.url", "https://maps.googleapis.com")
                .concat("/maps/api/directions/json?origin=" + origin.latitude + "," + origin.longitude
                        + "&destination=" + destination.latitude + "," + destination.longitude
                        + "&key=YOUR_GOOGLE_API_KEY");
        // A null body makes this a GET request.
        VolleyWrapper.getRequestQueue().add(new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    directionCallback.complete(parse(response));
                } catch (JSONException e) {
                    // A reply missing an expected key ends as an error, never as a partial route.
                    directionCallback.error(new RemoteServiceError(e.getMessage()));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                directionCallback.error(new RemoteServiceError(error.getMessage()));
            }
        }));
    }

    /**
     * Only the first route is read. Points are the first step's start, then every step's end
     * across all legs in order. For two legs of three and two steps this gives 1 + 5 = 6 points.
     */
    private static GoogleDirectionObject parse(JSONObject response) throws JSONException {
        JSONArray routes = response.getJSONArray("routes");
        // Only the array's length is checked, and complete then receives null rather than error
        // being called.
        if (routes.length() == 0) {
            return null;
        }
        JSONObject route = routes.getJSONObject(0);
        List<LatLng> points = new ArrayList<>();
        JSONArray legs = route.getJSONArray("legs");
        for (int i = 0; i < legs.length(); i++) {
            JSONArray steps = legs.getJSONObject(i).getJSONArray("steps");
            for (int j = 0; j < steps.length(); j++) {
                // Only the very first start is added; for each later step the previous step's end
                // stands in for its start.
                if (points.isEmpty()) {
                    points.add(toLatLng(steps.getJSONObject(j).getJSONObject("start_location")));
                }
                points.add(toLatLng(steps.getJSONObject(j).getJSONObject("end_location")));
            }
        }
        // The bounds are read from the route object, not computed from the collected points.
        JSONObject bounds = route.getJSONObject("bounds");
        return new GoogleDirectionObject(points, toLatLng(bounds.getJSONObject("southwest")),
                toLatLng(bounds.getJSONObject("northeast")));
    }

    /**
     * Both keys must hold numbers, otherwise the JSONException propagates to the error callback.
     */
    private static LatLng toLatLng(JSONObject location) throws JSONException {
        return new LatLng(location.getDouble("lat"), location.getDouble("lng"));
    }
}
