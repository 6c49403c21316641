/*
 * Wraps a Play services map so that markers go through a MarkerManager, polylines through a
 * PolylineManager and polygons into a local table, and each reaches the app as a wrapper. The
 * constructor takes over the map's own camera listener to feed both managers, so the app's camera
 * listener is only stored here. Click listeners turn map objects back into those wrappers before
 * the app sees them. Other calls pass straight through to the map.
 */
package ru.cybelio.parking.fitcore.maps.googlemaps.androidmapsextensions.impl;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ru.cybelio.parking.domain.MapObject;
import ru.cybelio.parking.fitcore.maps.googlemaps.androidmapsextensions.ClusteringSettings;
import ru.cybelio.parking.fitcore.maps.googlemaps.androidmapsextensions.GoogleMap;
import ru.cybelio.parking.fitcore.maps.googlemaps.androidmapsextensions.Marker;
import ru.cybelio.parking.fitcore.maps.googlemaps.androidmapsextensions.MarkerOptions;
import ru.cybelio.parking.fitcore.maps.googlemaps.androidmapsextensions.Polygon;
import ru.cybelio.parking.fitcore.maps.googlemaps.androidmapsextensions.PolygonOptions;
import ru.cybelio.parking.fitcore.maps.googlemaps.androidmapsextensions.Polyline;
import ru.cybelio.parking.fitcore.maps.googlemaps.androidmapsextensions.PolylineOptions;

/**
 * Joins a Play services map to the managers: every camera change goes to the polyline manager,
 * then to marker clustering, then to the app's listener; clicks on map shapes reach the app's
 * listeners as the wrappers the app was given.
 */
public class ExtendedMap implements GoogleMap {

    /**
     * Every map call ends here; both managers draw on this same instance.
     */
    private final com.google.android.gms.maps.GoogleMap real;
    private final PolylineManager polylineManager;
    private final MarkerManager markerManager;
    /**
     * Maps each map polygon to its wrapper, for polygons added through addPolygon only; insertion
     * order makes getPolygonById return the earliest added match.
     */
    private final Map<com.google.android.gms.maps.model.Polygon, Polygon> polygons = new LinkedHashMap<>();
    /**
     * Called last in the camera chain; null means there is no app listener.
     */
    private OnCameraChangeListener cameraChangeListener;

    public ExtendedMap(final com.google.android.gms.maps.GoogleMap real) {
        this.real = real;
        // The manager sees the map only through IGoogleMap, here a thin adapter that forwards
        // addPolyline and hands out the same map.
        polylineManager = new PolylineManagerExtended(new IGoogleMap() {
            @Override
            public com.google.android.gms.maps.model.Polyline addPolyline(com.google.android.gms.maps.model.PolylineOptions polylineOptions) {
                return real.addPolyline(polylineOptions);
            }

            @Override
            public com.google.android.gms.maps.GoogleMap getMap() {
                return real;
            }
        });
        markerManager = new MarkerManager(real);
        // Replaces any camera listener already on the map, so setting another one directly on real
        // later would stop both managers from refreshing. The app's listener runs only after both
        // managers have handled the new position.
        real.setOnCameraChangeListener(new com.google.android.gms.maps.GoogleMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                polylineManager.onCameraChange(cameraPosition);
                markerManager.onCameraChange(cameraPosition);
                if (cameraChangeListener != null) {
                    cameraChangeListener.onCameraChange(cameraPosition);
                }
            }
        });
    }

    @Override
    public UiSettings getUiSettings() {
        return real.getUiSettings();
    }

    @Override
    public void setMyLocationEnabled(boolean enabled) {
        real.setMyLocationEnabled(enabled);
    }

    @Override
    public void setTrafficEnabled(boolean enabled) {
        real.setTrafficEnabled(enabled);
    }

    @Override
    public boolean isTrafficEnabled() {
        return real.isTrafficEnabled();
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        real.setPadding(left, top, right, bottom);
    }

    @Override
    public void moveCamera(CameraUpdate update) {
        real.moveCamera(update);
    }

    @Override
    public void animateCamera(CameraUpdate update, int durationMs, com.google.android.gms.maps.GoogleMap.CancelableCallback callback) {
        real.animateCamera(update, durationMs, callback);
    }

    @Override
    public CameraPosition getCameraPosition() {
        return real.getCameraPosition();
    }

    @Override
    public float getMaxZoomLevel() {
        return real.getMaxZoomLevel();
    }

    @Override
    public Marker addMarker(MarkerOptions options) {
        return markerManager.addMarker(options);
    }

    @Override
    public List<Marker> getMarkers() {
        return markerManager.getMarkers();
    }

    @Override
    public Marker getMarkerById(String id) {
        return markerManager.getMarkerById(id);
    }

    @Override
    public Polygon addPolygon(PolygonOptions options) {
        return addPolygon(options, true);
    }

    @Override
    public Polygon addPolygonWithoutManager(PolygonOptions options) {
        return addPolygon(options, false);
    }

    /**
     * tracked decides whether the polygon enters the table: untracked polygons can't be found by
     * id, and clicks on them reach the app's polygon listener as null.
     */
    private Polygon addPolygon(PolygonOptions options, boolean tracked) {
        com.google.android.gms.maps.model.Polygon polygon = real.addPolygon(options.real);
        // The options' data is read once here; setting new data on the options later does not
        // change this wrapper.
        DelegatingPolygon wrapper = new DelegatingPolygon(polygon, options.getData());
        if (tracked) {
            polygons.put(polygon, wrapper);
        }
        return wrapper;
    }

    @Override
    public Polygon getPolygonById(String id) {
        // Linear scan over tracked polygons. Only polygons whose data is a MapObject can match,
        // and id must not be null once such a polygon exists. Example: polygons with MapObject ids
        // "a" and "b" and id "b" return the second; an unknown id returns null.
        for (Polygon polygon : polygons.values()) {
            Object data = polygon.getData();
            if (data instanceof MapObject && id.equals(((MapObject) data).getId())) {
                return polygon;
            }
        }
        return null;
    }

    @Override
    public Polyline addPolyline(PolylineOptions options) {
        return polylineManager.addPolyline(options);
    }

    @Override
    public Polyline addPolylineDirections(PolylineOptions options) {
        return polylineManager.addPolylineDirections(options);
    }

    @Override
    public Polyline getPolylineById(String id) {
        return polylineManager.getPolylineById(id);
    }

    @Override
    public void setClustering(ClusteringSettings clusteringSettings) {
        markerManager.setClustering(clusteringSettings);
    }

    @Override
    public void setOnMarkerClickListener(final OnMarkerClickListener listener) {
        // A null listener clears the map's listener instead of wrapping null. The map marker is
        // turned back into the app's marker or cluster, and markers the manager did not draw come
        // through as null. The boolean is passed on unchanged, so returning true still stops the
        // map's default marker handling.
        real.setOnMarkerClickListener(listener == null ? null : new com.google.android.gms.maps.GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(com.google.android.gms.maps.model.Marker marker) {
                return listener.onMarkerClick(markerManager.map(marker));
            }
        });
    }

    @Override
    public void setOnPolylineClickListener(final OnPolylineClickListener listener) {
        // Same pattern as markers; the PolylineManager maps the map polyline back to its wrapper.
        real.setOnPolylineClickListener(listener == null ? null : new com.google.android.gms.maps.GoogleMap.OnPolylineClickListener() {
            @Override
            public void onPolylineClick(com.google.android.gms.maps.model.Polyline polyline) {
                listener.onPolylineClick(polylineManager.map(polyline));
            }
        });
    }

    @Override
    public void setOnPoligonClickListener(final OnPolygonClickListener listener) {
        // Looks the polygon up in the local table, since polygons have no manager.
        real.setOnPolygonClickListener(listener == null ? null : new com.google.android.gms.maps.GoogleMap.OnPolygonClickListener() {
            @Override
            public void onPolygonClick(com.google.android.gms.maps.model.Polygon polygon) {
                listener.onPoligonClick(polygons.get(polygon));
            }
        });
    }

    @Override
    public void setOnMapClickListener(final OnMapClickListener listener) {
        real.setOnMapClickListener(listener == null ? null : new com.google.android.gms.maps.GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng point) {
                listener.onMapClick(point);
            }
        });
    }

    @Override
    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        // Only stored; the constructor's map listener reads this field on each camera change, so a
        // new listener takes effect from the next change.
        cameraChangeListener = listener;
    }

    /**
     * Non-static so that remove() can reach the outer polygon table; the data is fixed when the
     * polygon is added.
     */
    private class DelegatingPolygon implements Polygon {

        private final com.google.android.gms.maps.model.Polygon real;
        private final Object data;

        DelegatingPolygon(com.google.android.gms.maps.model.Polygon real, Object data) {
            this.real = real;
            this.data = data;
        }

        @SuppressWarnings("unchecked")
        @Override
        public <T> T getData() {
            return (T) data;
        }

        @Override
        public void setFillColor(int fillColor) {
            real.setFillColor(fillColor);
        }

        @Override
        public void setStrokeWidth(float strokeWidth) {
            real.setStrokeWidth(strokeWidth);
        }

        @Override
        public void setClickable(boolean clickable) {
            real.setClickable(clickable);
        }

        @Override
        public void remove() {
            // Taken out of the table before it is removed from the map; for an untracked polygon
            // the table removal does nothing.
            polygons.remove(real);
            real.remove();
        }
    }
}
