// Stand-in for Google Play services (not served here, see the README): a plain Web Mercator
// projection of the camera onto a fixed view of VIEW_WIDTH x VIEW_HEIGHT units (256 units per tile).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {

    /**
     * A fixed view size in this stub; the real projection uses the map view's laid-out size and
     * padding.
     */
    static final int VIEW_WIDTH = 360;
    static final int VIEW_HEIGHT = 640;

    private final CameraPosition camera;

    Projection(CameraPosition camera) {
        this.camera = camera;
    }

    public VisibleRegion getVisibleRegion() {
        double scale = 256 * Math.pow(2, camera.zoom);
        double x = x(camera.target.longitude), y = y(camera.target.latitude);
        double dx = VIEW_WIDTH / 2.0 / scale, dy = VIEW_HEIGHT / 2.0 / scale;
        LatLng southwest = new LatLng(latitude(Math.min(1, y + dy)), Math.max(0, x - dx) * 360 - 180);
        LatLng northeast = new LatLng(latitude(Math.max(0, y - dy)), Math.min(1, x + dx) * 360 - 180);
        return new VisibleRegion(new LatLngBounds(southwest, northeast));
    }

    /** Share of the world's width, 0 at 180 W. */
    static double x(double longitude) {
        return (longitude + 180) / 360;
    }

    /** Share of the world's height, 0 at the top edge of the Mercator square. */
    static double y(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.0511, Math.min(85.0511, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static double latitude(double y) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
    }
}
