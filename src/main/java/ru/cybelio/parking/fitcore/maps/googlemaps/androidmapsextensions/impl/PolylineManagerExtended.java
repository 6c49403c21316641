/*
 * Draws only the tracked polylines that reach the visible map region when the zoom is above 15,
 * and removes all of them at lower zoom. Each addPolyline stores a copy of the options in
 * immutablePolyline and records its id in displayedIds before drawing. On a camera change,
 * mergePolyline filters the stored copies against the visible bounds and diffs their ids with
 * displayedIds. It then removes lines that left the view and redraws lines that entered it from
 * the stored copies. displayedIds has to match what the base class tracks, so both removal and
 * addition update it alongside the map.
 */
package ru.cybelio.parking.fitcore.maps.googlemaps.androidmapsextensions.impl;

import android.util.Log;

import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.cybelio.parking.fitcore.maps.googlemaps.androidmapsextensions.Polyline;
import ru.cybelio.parking.fitcore.maps.googlemaps.androidmapsextensions.PolylineOptions;

public class PolylineManagerExtended extends PolylineManager {

    /**
     * Copies are never removed from this list, so a line hidden by zooming out or panning can be
     * redrawn later.
     */
    private final List<PolylineOptions> immutablePolyline = new ArrayList<>();
    private final List<String> displayedIds = new ArrayList<>();
    private final IGoogleMap factory;

    public PolylineManagerExtended(IGoogleMap factory) {
        super(factory);
        this.factory = factory;
    }

    @Override
    public Polyline addPolyline(PolylineOptions polylineOptions) {
        addToImmutablePolylineOptions(polylineOptions);
        displayedIds.add(polylineOptions.getId());
        return super.addPolyline(polylineOptions);
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        long startTime = System.currentTimeMillis();
        Projection projection = factory.getMap().getProjection();
        LatLngBounds latLngBounds = projection.getVisibleRegion().latLngBounds;

        // Example: at zoom 16 the visible set is merged. At zoom 15 or below, every tracked line
        // is removed from the map and displayedIds emptied, so the next zoom-in redraws every
        // visible line from the stored copies.
        if (cameraPosition.zoom > 15)
            mergePolyline(latLngBounds);
        else {
            clearReal();
            displayedIds.clear();
        }

        super.onCameraChange(cameraPosition);
        long stopTime = System.currentTimeMillis();
        Log.d("gmaps", "PolylineManager: " + (stopTime - startTime) + " ms");

    }

    private void addToImmutablePolylineOptions(PolylineOptions polylineOptions) {
        // Only color, data and points are carried into the copy, and geodesic is forced to true.
        PolylineOptions immutablePolylineOptions = new PolylineOptions();
        immutablePolylineOptions.color(polylineOptions.getColor());
        immutablePolylineOptions.data(polylineOptions.getData());
        //set default value
        immutablePolylineOptions.geodesic(true);

        List<LatLng> points = polylineOptions.getPoints();

        for(LatLng latLng : points)
            immutablePolylineOptions.add(latLng);

        immutablePolyline.add(immutablePolylineOptions);

    }

    private void mergePolyline(LatLngBounds latLngBounds) {
        Map<String, PolylineOptions> filteredPolylines = new HashMap<>();
        for (PolylineOptions polylineOptions : immutablePolyline) {
            // Lines without points are skipped. Copies sharing an id collapse to the last one,
            // because the map is keyed by id.
            if (polylineOptions.getPoints().size() > 0 && intersection(latLngBounds, polylineOptions.getPoints()))
                filteredPolylines.put(polylineOptions.getId(), polylineOptions);
        }
        Log.d("gmaps", "filteredPolylines: " + filteredPolylines.size());
        Log.d("gmaps", "displayedIds: " + displayedIds.size());
        // Example: visible ids {a, b} and displayed ids {b, c} give idToAdd {a} and idToRemove
        // {c}.
        List<String> idToAdd = new ArrayList<>(filteredPolylines.keySet());
        idToAdd.removeAll(displayedIds);
        Log.d("gmaps", "Id to add: " + idToAdd.size());
        List<String> idToRemove = new ArrayList<>(displayedIds);
        idToRemove.removeAll(filteredPolylines.keySet());
        Log.d("gmaps", "Id to remove: " + idToRemove.size());
        removePolylines(idToRemove);
        addPolylines(filteredPolylines, idToAdd);
    }

    private void addPolylines(Map<String, PolylineOptions> filteredPolylines, List<String> idToAdd) {
        for (String id : idToAdd) {
            // Calls the base addPolyline rather than the override, which would store another copy
            // and record the id a second time.
            super.addPolyline(filteredPolylines.get(id));
            displayedIds.add(id);
        }

    }

    private void removePolylines(List<String> idToRemove) {
        for (String id : idToRemove) {
            displayedIds.remove(id);
        }
        // clearReal matches on the data's MapObject id, while these ids come from
        // PolylineOptions.getId, so the two must agree for a line to leave the map.
        clearReal(idToRemove);
    }
}
