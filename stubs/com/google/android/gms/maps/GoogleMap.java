// Stand-in for Google Play services (not served here, see the README): a map that draws nothing.
// It keeps the shapes it is given, applies camera moves at once and tells the camera listener of each;
// the perform* methods stand for a user's tap.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class GoogleMap {

    /**
     * Fixed here; the real map's maximum zoom depends on the map type and the place shown.
     */
    private static final float MAX_ZOOM = 21;

    private final Set<Marker> markers = new LinkedHashSet<>();
    private final Set<Polyline> polylines = new LinkedHashSet<>();
    private final Set<Polygon> polygons = new LinkedHashSet<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2);
    private boolean myLocationEnabled;
    private boolean trafficEnabled;
    private final int[] padding = new int[4];
    private OnMarkerClickListener markerClickListener;
    private OnPolylineClickListener polylineClickListener;
    private OnPolygonClickListener polygonClickListener;
    private OnMapClickListener mapClickListener;
    private OnCameraChangeListener cameraChangeListener;

    GoogleMap() {
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(markers, options);
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(polylines, options);
        polylines.add(polyline);
        return polyline;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(polygons, options);
        polygons.add(polygon);
        return polygon;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.apply(camera, MAX_ZOOM);
        // Told at once, inside moveCamera; the real map tells the listener after the move is
        // drawn.
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(camera);
        }
    }

    /** Moves at once, whatever the duration. */
    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) {
            // onFinish always runs at once and onCancel never does; on the real map a later move
            // can cancel the animation.
            callback.onFinish();
        }
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    public Projection getProjection() {
        return new Projection(camera);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationEnabled(boolean enabled) {
        // Only stored here; the real map throws SecurityException without location permission.
        myLocationEnabled = enabled;
    }

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        // Kept but unused here; the real map fits the camera inside the padding.
        padding[0] = left;
        padding[1] = top;
        padding[2] = right;
        padding[3] = bottom;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnPolylineClickListener(OnPolylineClickListener listener) {
        polylineClickListener = listener;
    }

    public void setOnPolygonClickListener(OnPolygonClickListener listener) {
        polygonClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    /** Stand-in only: the markers on the map now. */
    public List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }

    /** Stand-in only: the polylines on the map now. */
    public List<Polyline> getPolylines() {
        return new ArrayList<>(polylines);
    }

    /** Stand-in only: the polygons on the map now. */
    public List<Polygon> getPolygons() {
        return new ArrayList<>(polygons);
    }

    /** Stand-in only: a tap on a marker that is on the map. */
    public void performMarkerClick(Marker marker) {
        if (markerClickListener != null && markers.contains(marker)) {
            // The result is ignored; when it is false, the real map centres on the marker and
            // opens its info window.
            markerClickListener.onMarkerClick(marker);
        }
    }

    /** Stand-in only: a tap on a clickable polyline that is on the map. */
    public void performPolylineClick(Polyline polyline) {
        if (polylineClickListener != null && polylines.contains(polyline) && polyline.isClickable()) {
            polylineClickListener.onPolylineClick(polyline);
        }
    }

    /** Stand-in only: a tap on a clickable polygon that is on the map. */
    public void performPolygonClick(Polygon polygon) {
        if (polygonClickListener != null && polygons.contains(polygon) && polygon.isClickable()) {
            polygonClickListener.onPolygonClick(polygon);
        }
    }

    /** Stand-in only: a tap on the map away from any shape. */
    public void performMapClick(LatLng point) {
        if (mapClickListener != null) {
            mapClickListener.onMapClick(point);
        }
    }

    public interface InfoWindowAdapter {
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnPolylineClickListener {
        void onPolylineClick(Polyline polyline);
    }

    public interface OnPolygonClickListener {
        void onPolygonClick(Polygon polygon);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }
}
