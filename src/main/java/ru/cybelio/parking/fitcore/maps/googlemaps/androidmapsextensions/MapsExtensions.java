/*
 * Static entry point that wraps a MapView's SDK map in this package's GoogleMap; the private
 * constructor blocks instances.
 */
package ru.cybelio.parking.fitcore.maps.googlemaps.androidmapsextensions;

import com.google.android.gms.maps.MapView;

import ru.cybelio.parking.fitcore.maps.googlemaps.androidmapsextensions.impl.ExtendedMap;

public final class MapsExtensions {

    private MapsExtensions() {
    }

    /**
     * Hands the map of this view, wrapped as this package's GoogleMap, to the callback once the
     * view's map is ready.
     */
    public static void getExtendedMap(MapView mapView, final OnMapReadyCallback callback) {
        // The map arrives asynchronously, so the callback may run after this method has returned,
        // and each ready map gets a new ExtendedMap wrapper.
        mapView.getMapAsync(new com.google.android.gms.maps.OnMapReadyCallback() {
            @Override
            public void onMapReady(com.google.android.gms.maps.GoogleMap googleMap) {
                callback.onMapReady(new ExtendedMap(googleMap));
            }
        });
    }
}
