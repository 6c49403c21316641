/*
 * Returns ClusterOptions computed from a list of Marker objects.
 */
package ru.cybelio.parking.fitcore.maps.googlemaps.androidmapsextensions;

import java.util.List;

public interface ClusterOptionsProvider {

	ClusterOptions getClusterOptions(List<Marker> markerList);
}
