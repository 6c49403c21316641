// Stand-in for Google Play services (not served here, see the README): a camera move.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {

    private final LatLng target;
    private final float zoom;
    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }

    /** A missing target or a NaN zoom keeps the current one; bounds are fitted into the view less padding. */
    CameraPosition apply(CameraPosition current, float maxZoom) {
        if (bounds == null) {
            float newZoom = Float.isNaN(zoom) ? current.zoom : Math.max(0, Math.min(maxZoom, zoom));
            return new CameraPosition(target != null ? target : current.target, newZoom);
        }
        double west = Projection.x(bounds.southwest.longitude), east = Projection.x(bounds.northeast.longitude);
        double north = Projection.y(bounds.northeast.latitude), south = Projection.y(bounds.southwest.latitude);
        // Fits into a fixed 360 by 640 view; the real map uses its laid-out size and throws if it
        // has none yet.
        double width = Math.max(1, Projection.VIEW_WIDTH - 2 * padding);
        double height = Math.max(1, Projection.VIEW_HEIGHT - 2 * padding);
        double fit = Math.min(Math.log(width / 256 / (east - west)), Math.log(height / 256 / (south - north))) / Math.log(2);
        LatLng center = new LatLng(Projection.latitude((north + south) / 2), (west + east) * 180 - 180);
        return new CameraPosition(center, (float) Math.max(0, Math.min(maxZoom, fit)));
    }
}
