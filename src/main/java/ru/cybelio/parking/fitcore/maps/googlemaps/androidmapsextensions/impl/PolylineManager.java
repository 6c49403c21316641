/*
 * Keeps a lookup from Google Maps polylines to the wrapping Polyline objects built through the
 * IGoogleMap factory, so a native line handed back by the map can be turned into its wrapper,
 * listed or removed. Both add methods go through createPolyline, which asks the factory for the
 * native line, wraps it in a DelegatingPolyline bound to this manager, and records only the
 * non-directions lines. clear only forgets entries, while both clearReal variants also remove the
 * native lines from the map.
 */
package ru.cybelio.parking.fitcore.maps.googlemaps.androidmapsextensions.impl;

import android.util.Log;

import com.google.android.gms.maps.model.CameraPosition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import ru.cybelio.parking.domain.MapObject;
import ru.cybelio.parking.fitcore.maps.googlemaps.androidmapsextensions.Polyline;
import ru.cybelio.parking.fitcore.maps.googlemaps.androidmapsextensions.PolylineOptions;

class PolylineManager extends ShapeManager {
    private final IGoogleMap factory;
    /**
     * Keyed by the native polyline so map and onRemove can look up from the object the Maps SDK
     * returns; holds only lines added through addPolyline.
     */
    private final Map<com.google.android.gms.maps.model.Polyline, Polyline> polylines;

    public PolylineManager(IGoogleMap factory) {
        this.factory = factory;
        this.polylines = new HashMap<com.google.android.gms.maps.model.Polyline, Polyline>();
    }

    public Polyline addPolyline(PolylineOptions polylineOptions) {
        Polyline polyline = createPolyline(polylineOptions, false);
        polyline.setData(polylineOptions.getData());
        // Only tracked lines are made clickable here.
        polyline.setClickable(true);
        return polyline;
    }

    /**
     * Not made clickable and not tracked, so clearReal, getPolylines, map and getPolylineById never
     * see it.
     */
    public Polyline addPolylineDirections(PolylineOptions polylineOptions) {
        Polyline polyline = createPolyline(polylineOptions, true);
        polyline.setData(polylineOptions.getData());
        return polyline;
    }

    // Direction polylines are not tracked in the map
    private Polyline createPolyline(PolylineOptions polylineOptions, boolean isDirections) {
        com.google.android.gms.maps.model.Polyline real = factory.addPolyline(polylineOptions.real);
        Polyline polyline = new DelegatingPolyline(real, this);
        if (!isDirections) {
            polylines.put(real, polyline);
        }
        polyline.setData(polylineOptions.getData());
        return polyline;
    }

    /**
     * Forgets every tracked wrapper without removing the native lines, so those lines stay drawn
     * but map and getPolylines no longer return them.
     */
    public void clear() {
        polylines.clear();
    }

    public void clearReal() {
        Log.d("gmaps", "clearReal size: " + polylines.size());
        // Entries are dropped through the iterator so the map can shrink during the loop without a
        // ConcurrentModificationException.
        for (Iterator<Map.Entry<com.google.android.gms.maps.model.Polyline, Polyline>> iterator = polylines.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry<com.google.android.gms.maps.model.Polyline, Polyline> entry = iterator.next();
            entry.getKey().remove();
            iterator.remove();
        }
    }
    /**
     * Removes only tracked lines whose data is a MapObject with an id in idsToRemove; lines with
     * null or other data stay on the map and in tracking.
     */
    public void clearReal(List<String> idsToRemove) {
        Log.d("gmaps", "IdsToRemove size: " + idsToRemove.size());
        MapObject mapObject;
        for (Iterator<Map.Entry<com.google.android.gms.maps.model.Polyline, Polyline>> iterator = polylines.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry<com.google.android.gms.maps.model.Polyline, Polyline> entry = iterator.next();
            if (entry.getValue().getData() instanceof MapObject){
                 mapObject = (MapObject) entry.getValue().getData();
                if (idsToRemove.contains(mapObject.getId())) {
                    entry.getKey().remove();
                    iterator.remove();
                }
            }
        }
    }

    public List<Polyline> getPolylines() {
        // Returns a snapshot, so callers may remove lines while iterating it.
        return new ArrayList<Polyline>(polylines.values());
    }

    /**
     * Does nothing here; PolylineManagerExtended overrides it to redraw by visible region.
     */
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    /**
     * Removing an untracked line, such as a directions line, leaves the map unchanged.
     */
    public void onRemove(com.google.android.gms.maps.model.Polyline real) {
        polylines.remove(real);
    }

    public Polyline map(com.google.android.gms.maps.model.Polyline polyline) {
        return polylines.get(polyline);
    }

    /**
     * Scans a snapshot in HashMap order and returns the first line whose MapObject id equals id,
     * or null. Every tracked line's data is expected to be a MapObject or null, since the cast
     * fails otherwise.
     */
    public Polyline getPolylineById(String id) {
        List<Polyline> polylines = new ArrayList<>();
        polylines.addAll(getPolylines());
        MapObject mapObject = new MapObject();
        for (Polyline polyline : polylines) {
            if(polyline != null)
              mapObject = (MapObject) polyline.getData();
            if (mapObject != null && mapObject.getId().equals(id)) {
                return polyline;
            }
        }
        return null;
    }
}
