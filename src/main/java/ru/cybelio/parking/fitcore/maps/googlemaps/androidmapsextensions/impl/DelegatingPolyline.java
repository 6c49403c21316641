/*
 * Wraps one Play services polyline for the app: drawing properties are read from and written to
 * that polyline directly, while the app's data object lives only in the wrapper. Removal goes
 * through the PolylineManager that created the wrapper, so the manager can drop its own record
 * before the map polyline disappears.
 */
package ru.cybelio.parking.fitcore.maps.googlemaps.androidmapsextensions.impl;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

import ru.cybelio.parking.fitcore.maps.googlemaps.androidmapsextensions.Polyline;

class DelegatingPolyline implements Polyline {

    private final com.google.android.gms.maps.model.Polyline real;
    private final PolylineManager manager;
    /**
     * Held only here and never passed to the map polyline; null until setData is called.
     */
    private Object data;

    DelegatingPolyline(com.google.android.gms.maps.model.Polyline real, PolylineManager manager) {
        this.real = real;
        this.manager = manager;
    }

    @Override
    public String getId() {
        return real.getId();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getData() {
        // Unchecked cast: the caller picks T, and a wrong choice fails with ClassCastException at
        // the caller's assignment, not here.
        return (T) data;
    }

    @Override
    public void setData(Object data) {
        this.data = data;
    }

    @Override
    public void setClickable(boolean clickable) {
        real.setClickable(clickable);
    }

    @Override
    public boolean isGeodesic() {
        return real.isGeodesic();
    }

    @Override
    public void setGeodesic(boolean geodesic) {
        real.setGeodesic(geodesic);
    }

    @Override
    public void setVisible(boolean visible) {
        real.setVisible(visible);
    }

    @Override
    public boolean isVisible() {
        return real.isVisible();
    }

    @Override
    public void setPoints(List<LatLng> points) {
        real.setPoints(points);
    }

    @Override
    public List<LatLng> getPoints() {
        return real.getPoints();
    }

    @Override
    public void setZIndex(float zIndex) {
        real.setZIndex(zIndex);
    }

    @Override
    public float getZIndex() {
        return real.getZIndex();
    }

    @Override
    public void setColor(int color) {
        real.setColor(color);
    }

    @Override
    public int getColor() {
        return real.getColor();
    }

    @Override
    public void setWidth(float width) {
        real.setWidth(width);
    }

    @Override
    public float getWidth() {
        return real.getWidth();
    }

    @Override
    public void remove() {
        // The manager is told first, while the map polyline still exists, and only then is the
        // polyline taken off the map.
        manager.onRemove(real);
        real.remove();
    }

    @Override
    public com.google.android.gms.maps.model.Polyline getReal() {
        return real;
    }
}
