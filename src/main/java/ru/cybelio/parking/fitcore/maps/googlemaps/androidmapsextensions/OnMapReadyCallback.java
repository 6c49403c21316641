/*
 * Single-method callback receiving this package's GoogleMap type, not the platform class.
 */
package ru.cybelio.parking.fitcore.maps.googlemaps.androidmapsextensions;

public interface OnMapReadyCallback {

	void onMapReady(GoogleMap googleMap);
}
