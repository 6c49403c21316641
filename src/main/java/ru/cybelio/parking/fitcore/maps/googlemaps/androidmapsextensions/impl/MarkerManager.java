/*
 * Holds the app's markers as wrappers and rebuilds what is on the map in refresh(), which runs
 * after every add, removal, settings change and camera change. A grid cell holding one marker
 * draws that marker, and a cell holding more draws one cluster marker instead, reused from the
 * previous pass when its member list is unchanged. The drawn table links map markers back to
 * wrappers so clicks can be translated.
 */
package ru.cybelio.parking.fitcore.maps.googlemaps.androidmapsextensions.impl;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ru.cybelio.parking.domain.MapObject;
import ru.cybelio.parking.fitcore.maps.googlemaps.androidmapsextensions.ClusterOptionsProvider;
import ru.cybelio.parking.fitcore.maps.googlemaps.androidmapsextensions.ClusteringSettings;
import ru.cybelio.parking.fitcore.maps.googlemaps.androidmapsextensions.Marker;

/**
 * Keeps every added marker and decides which are drawn: alone, inside a cluster marker, or not yet
 * (with addMarkersDynamically, until the camera has shown it). Clusters are the cells of a grid of
 * clusterSize units over the world at the current zoom. Redone on each change.
 */
class MarkerManager {

    private final GoogleMap map;
    /**
     * Every marker the app added and has not removed, in insertion order; cluster wrappers are
     * never in this list.
     */
    private final List<DelegatingMarker> markers = new ArrayList<>();
    /**
     * Current clusters keyed by their member list. List equality compares members in order, so the
     * same members in the same order find the previous pass's cluster.
     */
    private final Map<List<DelegatingMarker>, DelegatingMarker> clusters = new HashMap<>();
    /**
     * Holds exactly the wrappers that have a live map marker, both single markers and clusters;
     * setDrawn keeps it in step.
     */
    private final Map<com.google.android.gms.maps.model.Marker, DelegatingMarker> drawn = new HashMap<>();
    private ClusteringSettings settings = new ClusteringSettings().enabled(false);

    MarkerManager(GoogleMap map) {
        this.map = map;
    }

    Marker addMarker(ru.cybelio.parking.fitcore.maps.googlemaps.androidmapsextensions.MarkerOptions options) {
        // The caller may reuse its options object, so the marker keeps a copy.
        MarkerOptions copy = new MarkerOptions().position(options.real.getPosition()).icon(options.real.getIcon())
                .anchor(options.real.getAnchorU(), options.real.getAnchorV());
        // Only position, icon and anchor are carried into the copy, so other options set by the
        // caller are not drawn. A null member list marks a plain marker.
        DelegatingMarker marker = new DelegatingMarker(copy, options.getData(), null);
        markers.add(marker);
        refresh();
        return marker;
    }

    List<Marker> getMarkers() {
        return new ArrayList<Marker>(markers);
    }

    Marker getMarkerById(String id) {
        for (DelegatingMarker marker : markers) {
            if (marker.data instanceof MapObject && id.equals(((MapObject) marker.data).getId())) {
                return marker;
            }
        }
        return null;
    }

    /**
     * The marker or cluster drawn as this map marker, or null.
     */
    Marker map(com.google.android.gms.maps.model.Marker real) {
        return drawn.get(real);
    }

    void setClustering(ClusteringSettings settings) {
        this.settings = settings;
        refresh();
    }

    void onCameraChange(CameraPosition cameraPosition) {
        refresh();
    }

    private void refresh() {
        LatLngBounds visible = map.getProjection().getVisibleRegion().latLngBounds;
        // Grid cells per world side: the world is 256 units wide at zoom 0 and doubles per zoom
        // level. Example: zoom 3 with clusterSize 256 gives 256 * 8 / 256 = 8 cells, each 45
        // degrees of longitude wide.
        double cells = 256 * Math.pow(2, map.getCameraPosition().zoom) / settings.getClusterSize();
        Map<String, List<DelegatingMarker>> groups = new LinkedHashMap<>();
        for (DelegatingMarker marker : markers) {
            // shown only ever turns on. With addMarkersDynamically a marker joins once its
            // position has been inside the visible bounds and stays after the camera moves away;
            // without it every marker is shown.
            marker.shown |= !settings.isAddMarkersDynamically() || visible.contains(marker.options.getPosition());
            if (marker.shown) {
                LatLng position = marker.options.getPosition();
                // With clustering on, the key is the cell column and row; for example, longitude 0
                // with 8 cells gives column floor(0.5 * 8) = 4. With clustering off, the running
                // group count gives every marker its own group.
                String key = settings.isEnabled() ? (long) Math.floor(x(position) * cells) + ":" + (long) Math.floor(y(position) * cells)
                        : "alone" + groups.size();
                if (!groups.containsKey(key)) {
                    groups.put(key, new ArrayList<DelegatingMarker>());
                }
                groups.get(key).add(marker);
            }
        }
        Set<DelegatingMarker> alone = new HashSet<>();
        // Clusters that no group claims in this pass stay in oldClusters and are taken off the map
        // below.
        Map<List<DelegatingMarker>, DelegatingMarker> oldClusters = new HashMap<>(clusters);
        clusters.clear();
        for (List<DelegatingMarker> group : groups.values()) {
            if (group.size() == 1) {
                alone.add(group.get(0));
            } else {
                DelegatingMarker cluster = oldClusters.remove(group);
                clusters.put(group, cluster != null ? cluster : newCluster(group));
            }
        }
        // Unchanged clusters keep their map marker and are not drawn again; only the unclaimed
        // ones are removed.
        for (DelegatingMarker cluster : oldClusters.values()) {
            cluster.setDrawn(false);
        }
        for (DelegatingMarker marker : markers) {
            // Members of clusters and markers not yet shown are taken off the map; markers alone
            // in their cell are drawn if they are not drawn already.
            marker.setDrawn(alone.contains(marker));
        }
    }

    private DelegatingMarker newCluster(List<DelegatingMarker> group) {
        // The cluster sits at the mean position of its members; for example, latitudes 10 and 20
        // give 15.
        double latitude = 0, longitude = 0;
        for (DelegatingMarker marker : group) {
            latitude += marker.options.getPosition().latitude / group.size();
            longitude += marker.options.getPosition().longitude / group.size();
        }
        ClusterOptionsProvider provider = settings.getClusterOptionsProvider();
        // Without a provider the icon stays null; with one, only the icon of the options it
        // returns is used.
        BitmapDescriptor icon = provider == null ? null : provider.getClusterOptions(new ArrayList<Marker>(group)).getIcon();
        DelegatingMarker cluster = new DelegatingMarker(new MarkerOptions().position(new LatLng(latitude, longitude)).icon(icon), null, group);
        cluster.setDrawn(true);
        return cluster;
    }

    /**
     * Maps longitude onto 0..1 from west to east: -180 gives 0 and 0 gives 0.5.
     */
    private static double x(LatLng position) {
        return (position.longitude + 180) / 360;
    }

    private static double y(LatLng position) {
        // Web Mercator y on 0..1 from north to south, with latitude clamped so the poles do not
        // reach infinity; latitude 0 gives 0.5.
        double sin = Math.sin(Math.toRadians(Math.max(-85.0511, Math.min(85.0511, position.latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    /**
     * A marker the app added, or a cluster of them (members not null). Drawn through a map marker
     * only while it is shown alone.
     */
    private class DelegatingMarker implements Marker {

        private final MarkerOptions options;
        private final Object data;
        private final List<DelegatingMarker> members;
        private com.google.android.gms.maps.model.Marker real;
        private boolean shown;

        DelegatingMarker(MarkerOptions options, Object data, List<DelegatingMarker> members) {
            this.options = options;
            this.data = data;
            this.members = members;
        }

        /**
         * Does nothing when the wrapper is already in the asked state, so refresh can call it on
         * every marker on every pass.
         */
        void setDrawn(boolean draw) {
            if (draw && real == null) {
                real = map.addMarker(options);
                drawn.put(real, this);
            } else if (!draw && real != null) {
                drawn.remove(real);
                real.remove();
                real = null;
            }
        }

        @Override
        public List<Marker> getMarkers() {
            return members == null ? null : new ArrayList<Marker>(members);
        }

        @SuppressWarnings("unchecked")
        @Override
        public <T> T getData() {
            return (T) data;
        }

        @Override
        public void setIcon(BitmapDescriptor icon) {
            // Also stored in the options, so the icon is kept when the marker is hidden and drawn
            // again.
            options.icon(icon);
            if (real != null) {
                real.setIcon(icon);
            }
        }

        /**
         * A cluster removes the markers it stands for.
         */
        @Override
        public void remove() {
            // The removed markers leave the list before refresh runs, so their group cannot form
            // again, and refresh then drops the stale cluster entry.
            if (members != null) {
                markers.removeAll(members);
            } else {
                markers.remove(this);
            }
            setDrawn(false);
            refresh();
        }
    }
}
