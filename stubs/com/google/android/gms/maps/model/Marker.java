// Stand-in for Google Play services (not served here, see the README): a marker drawn on the
// stand-in map; equal only to itself.
package com.google.android.gms.maps.model;

import java.util.Collection;

public final class Marker {

    private final Collection<Marker> owner;
    private final LatLng position;
    private BitmapDescriptor icon;

    public Marker(Collection<Marker> owner, MarkerOptions options) {
        this.owner = owner;
        position = options.getPosition();
        icon = options.getIcon();
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public void remove() {
        owner.remove(this);
    }
}
