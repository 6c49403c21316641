/*
 * Fluent builder for a line whose points, width, colour and geodesic flag go to the SDK's
 * PolylineOptions held in real, and getColor and getPoints read them back from there. A data
 * object rides alongside it, and when that object is a MapObject its id names the line.
 */
package ru.cybelio.parking.fitcore.maps.googlemaps.androidmapsextensions;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

import ru.cybelio.parking.domain.MapObject;

public class PolylineOptions {

    public final com.google.android.gms.maps.model.PolylineOptions real = new com.google.android.gms.maps.model.PolylineOptions();
    private Object data;

    public PolylineOptions add(LatLng point) {
        real.add(point);
        return this;
    }

    /**
     * Appends after any points added earlier, keeping the order of the list.
     */
    public PolylineOptions addAll(List<LatLng> points) {
        real.addAll(points);
        return this;
    }

    public PolylineOptions width(float width) {
        real.width(width);
        return this;
    }

    /**
     * Takes an ARGB colour int, as the SDK expects.
     */
    public PolylineOptions color(int color) {
        real.color(color);
        return this;
    }

    public PolylineOptions geodesic(boolean geodesic) {
        real.geodesic(geodesic);
        return this;
    }

    public PolylineOptions data(Object data) {
        this.data = data;
        return this;
    }

    public Object getData() {
        return data;
    }

    public int getColor() {
        return real.getColor();
    }

    public List<LatLng> getPoints() {
        return real.getPoints();
    }

    /**
     * The id of the MapObject carried as data, which is what the managers remove lines by; null
     * for other data.
     */
    public String getId() {
        // instanceof is false for null, so a missing data object also gives null; a MapObject with
        // the id "42" gives "42".
        return data instanceof MapObject ? ((MapObject) data).getId() : null;
    }
}
