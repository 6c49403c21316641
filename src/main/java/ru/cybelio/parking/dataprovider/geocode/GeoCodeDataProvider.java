/*
 * Looks up coordinates for a free-text address over HTTP and passes the first match to an
 * EntityLoadedCallback. geocodeAddress builds a GET URL from the country and city string resources
 * plus the encoded address, and queues a Volley JsonArrayRequest. It answers later,
 * asynchronously: either with a GeocoderLocation built from the first array element, or with the
 * one shared geocodeError for every kind of failure.
 */
package ru.cybelio.parking.dataprovider.geocode;

import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.cybelio.parking.R;
import ru.cybelio.parking.components.ParkingApplication;
import ru.cybelio.parking.dataprovider.base.ParkingDataProvider;
import ru.cybelio.parking.dataprovider.callbacks.EntityLoadedCallback;
import ru.cybelio.parking.domain.GeocoderLocation;
import ru.cybelio.parking.fitcore.localservice.LocalService;
import ru.cybelio.parking.fitcore.remoteservice.RemoteService;
import ru.cybelio.parking.fitcore.remoteservice.VolleyWrapper;
import ru.cybelio.parking.fitcore.remoteserviceconfig.RemoteServiceConfig;
import ru.cybelio.parking.fitcore.remoteserviceerror.RemoteServiceError;

/**
 * Dataprovider геокодирования (поиск по адресу)
 */
public class GeoCodeDataProvider extends ParkingDataProvider {

    RemoteServiceConfig remoteServiceConfig;
    /**
     * One Error instance per provider is passed to onError for network failures, empty results and
     * unparsable replies alike, so a caller cannot tell these cases apart by the error.
     */
    Error geocodeError = new RemoteServiceError("По указанному запросу ничего не найдено");

    @Inject
    public GeoCodeDataProvider(RemoteService remoteService, LocalService localService, RemoteServiceConfig remoteServiceConfig) {
        super(remoteService, localService);
        this.remoteServiceConfig = remoteServiceConfig;
    }


    /**
     * Поиск по адресу
     * Назначение: возвращает координаты первого места, найденного по заданной строке поиска.
     * @param address Адрес
     * @param callback колбек
     */
    public void geocodeAddress(String address, final EntityLoadedCallback<GeocoderLocation> callback){
        RequestQueue queue = VolleyWrapper.getRequestQueue();

        String url = null;
        String apiKey = "YOUR_GOOGLE_API_KEY";
        try {
            // The base host comes from the system property parking.google.url, or the default host
            // when it is unset. URLEncoder turns spaces into plus signs, so for a city X and the
            // address "Main St 1" the query carries address=X+Main+St+1, limited by
            // components=country:... to the country resource.
            url = System.getProperty("parking.google.url", "https://maps.googleapis.com").concat("/maps/api/geocode/").concat(String.format("json?components=country:%s&address=%s+%s&key=%s",
                    ParkingApplication.getInstance().getResources().getString(R.string.country_name),
                    ParkingApplication.getInstance().getResources().getString(R.string.city_name),
                    URLEncoder.encode(address, "UTF-8"),
                    apiKey
            ));
            // ключ API в лог не пишем
            Log.d("geo","url: "+url.replace(apiKey, "***"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Every Volley failure, whether a transport error or an HTTP error status, becomes
        // geocodeError, and the VolleyError detail is dropped.
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(geocodeError);
            }
        };

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET,url,null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                try {
                    // A null or empty array means no place matched the query.
                    if (response == null || response.length() == 0) {
                        callback.onError(geocodeError);
                        return;
                    }

                    // Only the first element is used, and lat and lon are read as strings, so
                    // {"lat":"55.7","lon":"37.6"} yields GeocoderLocation(55.7, 37.6). A missing
                    // key raises JSONException and a non-numeric string raises
                    // NumberFormatException; both are caught below.
                    JSONObject jsonObject = response.getJSONObject(0);
                    Double lat = Double.parseDouble(jsonObject.getString("lat"));
                    Double lon = Double.parseDouble(jsonObject.getString("lon"));

                    Log.d("geo","lat: "+lat);
                    Log.d("geo","lon: "+lon);
                    GeocoderLocation geocoderLocation = new GeocoderLocation(lat,lon);
                    callback.onCompletion(geocoderLocation);
                } catch (JSONException | NumberFormatException e1) {
                    callback.onError(geocodeError);
                }
            }
        }, errorListener);

        // Both listeners run later, once Volley's queue has processed the request; Volley's
        // default delivery calls them on the main thread.
        queue.add(jsonArrayRequest);
    }

}
