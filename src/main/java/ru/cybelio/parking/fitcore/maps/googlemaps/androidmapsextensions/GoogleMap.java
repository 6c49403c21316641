/*
 * Interface the app uses in place of the Maps SDK map; MapsExtensions.getExtendedMap supplies an
 * instance. Camera, padding, traffic and UI calls mirror the SDK, while markers, polygons and
 * polylines are added, looked up and clicked through this package's wrapper types, each of which
 * carries a data object. Shapes added with the plain add methods are tracked, and only those can
 * be found by id and reach the click listeners.
 */
package ru.cybelio.parking.fitcore.maps.googlemaps.androidmapsextensions;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;

/**
 * The map as the app sees it: markers may be clustered, and shapes carry data and are found by the
 * id of the MapObject they carry.
 */
public interface GoogleMap {

    UiSettings getUiSettings();

    void setMyLocationEnabled(boolean enabled);

    void setTrafficEnabled(boolean enabled);

    boolean isTrafficEnabled();

    /**
     * The four values go in the order left, top, right, bottom.
     */
    void setPadding(int left, int top, int right, int bottom);

    void moveCamera(CameraUpdate update);

    /**
     * Takes the SDK's own CancelableCallback type, so the caller is told whether the animation
     * finished or was cancelled.
     */
    void animateCamera(CameraUpdate update, int durationMs, com.google.android.gms.maps.GoogleMap.CancelableCallback callback);

    CameraPosition getCameraPosition();

    float getMaxZoomLevel();

    Marker addMarker(MarkerOptions options);

    /**
     * Real markers only, never cluster markers.
     */
    List<Marker> getMarkers();

    /**
     * Returns the tracked marker whose carried MapObject has this id.
     */
    Marker getMarkerById(String id);

    Polygon addPolygon(PolygonOptions options);

    /**
     * Draws the polygon without tracking it, so getPolygonById and click listeners never see it.
     */
    Polygon addPolygonWithoutManager(PolygonOptions options);

    Polygon getPolygonById(String id);

    Polyline addPolyline(PolylineOptions options);

    /**
     * Draws a route: not tracked and not clickable.
     */
    Polyline addPolylineDirections(PolylineOptions options);

    Polyline getPolylineById(String id);

    /**
     * Settings are read through ClusteringSettings getters, so the same object can be built once
     * and reused.
     */
    void setClustering(ClusteringSettings clusteringSettings);

    void setOnMarkerClickListener(OnMarkerClickListener listener);

    void setOnPolylineClickListener(OnPolylineClickListener listener);

    /**
     * Note the spelling "Poligon" in both this setter and its callback; callers must use the names
     * as written.
     */
    void setOnPoligonClickListener(OnPolygonClickListener listener);

    void setOnMapClickListener(OnMapClickListener listener);

    void setOnCameraChangeListener(OnCameraChangeListener listener);

    interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    interface OnPolylineClickListener {
        boolean onPolylineClick(Polyline polyline);
    }

    interface OnPolygonClickListener {
        boolean onPoligonClick(Polygon polygon);
    }

    interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    interface OnCameraChangeListener {
        /**
         * Receives the camera position reached after each change.
         */
        void onCameraChange(CameraPosition cameraPosition);
    }
}
