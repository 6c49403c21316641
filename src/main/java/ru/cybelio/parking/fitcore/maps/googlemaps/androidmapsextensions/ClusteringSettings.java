/*
 * Fluent options object for clustering: each setter returns this so one chain of calls builds a
 * single settings object, which is handed to GoogleMap.setClustering and read there through the
 * getters.
 */
package ru.cybelio.parking.fitcore.maps.googlemaps.androidmapsextensions;

/**
 * Markers closer on screen than clusterSize (in the map's 256-per-tile units) are drawn as one
 * cluster marker. With addMarkersDynamically, a marker is drawn only once the camera has shown it.
 */
public class ClusteringSettings {

    /**
     * Clustering starts switched on and stays so unless enabled(false) is called.
     */
    private boolean enabled = true;
    private boolean addMarkersDynamically;
    /**
     * Default size of 180 units; clusterSize accepts any value without a check.
     */
    private double clusterSize = 180;
    /**
     * Null until set; this class only stores the provider and never calls it.
     */
    private ClusterOptionsProvider clusterOptionsProvider;

    public ClusteringSettings enabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public ClusteringSettings addMarkersDynamically(boolean addMarkersDynamically) {
        this.addMarkersDynamically = addMarkersDynamically;
        return this;
    }

    public ClusteringSettings clusterSize(double clusterSize) {
        this.clusterSize = clusterSize;
        return this;
    }

    public ClusteringSettings clusterOptionsProvider(ClusterOptionsProvider clusterOptionsProvider) {
        this.clusterOptionsProvider = clusterOptionsProvider;
        return this;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isAddMarkersDynamically() {
        return addMarkersDynamically;
    }

    public double getClusterSize() {
        return clusterSize;
    }

    public ClusterOptionsProvider getClusterOptionsProvider() {
        return clusterOptionsProvider;
    }
}
