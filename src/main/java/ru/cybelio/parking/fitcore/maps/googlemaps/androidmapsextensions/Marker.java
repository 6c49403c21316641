/*
 * A marker on the wrapped map, which may stand for a cluster; it gives back the data it carries
 * and lets its icon be changed or the marker be removed.
 */
package ru.cybelio.parking.fitcore.maps.googlemaps.androidmapsextensions;

import com.google.android.gms.maps.model.BitmapDescriptor;

import java.util.List;

public interface Marker {

    /**
     * The markers a cluster stands for; null for a marker that is not a cluster.
     */
    List<Marker> getMarkers();

    <T> T getData();

    void setIcon(BitmapDescriptor icon);

    void remove();
}
