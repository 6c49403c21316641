/*
 * Fluent builder that passes outline points and style to the SDK's PolygonOptions held in real,
 * and keeps a data object the SDK never sees.
 */
package ru.cybelio.parking.fitcore.maps.googlemaps.androidmapsextensions;

import com.google.android.gms.maps.model.LatLng;

public class PolygonOptions {

    public final com.google.android.gms.maps.model.PolygonOptions real = new com.google.android.gms.maps.model.PolygonOptions();
    private Object data;

    /**
     * Points are appended in call order to form the outline; the SDK closes the shape itself.
     */
    public PolygonOptions add(LatLng point) {
        real.add(point);
        return this;
    }

    public PolygonOptions strokeWidth(float width) {
        real.strokeWidth(width);
        return this;
    }

    public PolygonOptions strokeColor(int color) {
        real.strokeColor(color);
        return this;
    }

    public PolygonOptions fillColor(int color) {
        real.fillColor(color);
        return this;
    }

    /**
     * Geodesic edges follow great circles on the Earth rather than straight lines on the screen.
     */
    public PolygonOptions geodesic(boolean geodesic) {
        real.geodesic(geodesic);
        return this;
    }

    public PolygonOptions data(Object data) {
        this.data = data;
        return this;
    }

    public Object getData() {
        return data;
    }
}
