// Stand-in for Google Play services (not served here, see the README): a polyline drawn on the
// stand-in map; equal only to itself.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class Polyline {

    private static int count;

    private final Collection<Polyline> owner;
    private final String id = "pl" + count++;
    private List<LatLng> points;
    private int color;
    private float width;
    private float zIndex;
    private boolean geodesic;
    private boolean visible = true;
    private boolean clickable;

    public Polyline(Collection<Polyline> owner, PolylineOptions options) {
        this.owner = owner;
        points = new ArrayList<>(options.getPoints());
        color = options.getColor();
        width = options.getWidth();
        geodesic = options.isGeodesic();
    }

    public String getId() {
        return id;
    }

    /**
     * Only drops this polyline from the owner collection it was built with, and the setters below
     * only store values; the Maps SDK redraws or removes the line on the map at each call.
     */
    public void remove() {
        owner.remove(this);
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public void setPoints(List<LatLng> points) {
        this.points = new ArrayList<>(points);
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }

    public boolean isGeodesic() {
        return geodesic;
    }

    public void setGeodesic(boolean geodesic) {
        this.geodesic = geodesic;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }
}
