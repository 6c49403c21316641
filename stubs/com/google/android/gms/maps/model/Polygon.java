// Stand-in for Google Play services (not served here, see the README): a polygon drawn on the
// stand-in map; equal only to itself.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class Polygon {

    private final Collection<Polygon> owner;
    private final List<LatLng> points;
    private final int strokeColor;
    private final boolean geodesic;
    private float strokeWidth;
    private int fillColor;
    private boolean clickable;

    public Polygon(Collection<Polygon> owner, PolygonOptions options) {
        this.owner = owner;
        points = new ArrayList<>(options.getPoints());
        strokeWidth = options.getStrokeWidth();
        strokeColor = options.getStrokeColor();
        fillColor = options.getFillColor();
        geodesic = options.isGeodesic();
    }

    /**
     * Only drops this polygon from the owner collection it was built with, and the setters only
     * store values; the Maps SDK takes a removed or changed polygon off the map or redraws it.
     */
    public void remove() {
        owner.remove(this);
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public void setFillColor(int color) {
        fillColor = color;
    }

    public int getFillColor() {
        return fillColor;
    }

    public void setStrokeWidth(float width) {
        strokeWidth = width;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }
}
