/*
 * Builder that forwards position, icon and anchor to the SDK's MarkerOptions held in real and
 * keeps an extra data object beside it; each call returns this for chaining.
 */
package ru.cybelio.parking.fitcore.maps.googlemaps.androidmapsextensions;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;

public class MarkerOptions {

    /**
     * Public and final: the object itself is fixed, but its settings can still be changed through
     * it directly.
     */
    public final com.google.android.gms.maps.model.MarkerOptions real = new com.google.android.gms.maps.model.MarkerOptions();
    private Object data;

    public MarkerOptions position(LatLng position) {
        real.position(position);
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        real.icon(icon);
        return this;
    }

    /**
     * u and v are fractions of the icon's width and height, so 0.5 and 1 put the anchor at the
     * bottom centre.
     */
    public MarkerOptions anchor(float u, float v) {
        real.anchor(u, v);
        return this;
    }

    /**
     * Kept outside the SDK options, which never see it.
     */
    public MarkerOptions data(Object data) {
        this.data = data;
        return this;
    }

    public Object getData() {
        return data;
    }
}
