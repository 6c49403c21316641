/*
 * Builds a cluster icon on demand. Every call renders a new square bitmap 40 dp wide, fills it
 * with a disc of one fixed colour and centres the marker count on it in white text. The bitmap is
 * then wrapped as the cluster's icon.
 */
package ru.cybelio.parking.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import java.util.List;

import ru.cybelio.parking.fitcore.maps.googlemaps.androidmapsextensions.ClusterOptions;
import ru.cybelio.parking.fitcore.maps.googlemaps.androidmapsextensions.ClusterOptionsProvider;
import ru.cybelio.parking.fitcore.maps.googlemaps.androidmapsextensions.Marker;

/**
 * Draws a cluster as a filled circle with the number of its markers.
 */
public class ParkingClusterOptionsProvider implements ClusterOptionsProvider {

    private static final int CIRCLE_DP = 40;

    private final float density;

    public ParkingClusterOptionsProvider(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    @Override
    public ClusterOptions getClusterOptions(List<Marker> markerList) {
        // Converts dp to pixels with the density read once in the constructor. At density 2.0 the
        // side is 80 px, and at 1.5 it is 60 px.
        int size = Math.round(CIRCLE_DP * density);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.rgb(73, 159, 206));
        // Centre and radius are both half the side, so the disc touches all four edges.
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setColor(Color.WHITE);
        // The text height scales with the circle at 40% of its side, e.g. 32 px for an 80 px icon.
        paint.setTextSize(size * 0.4f);
        paint.setTextAlign(Paint.Align.CENTER);
        // drawText puts the baseline at y. Ascent is negative and descent positive, so subtracting
        // half their sum moves the baseline down until the glyphs' vertical middle sits on the
        // centre.
        canvas.drawText(String.valueOf(markerList.size()), size / 2f, size / 2f - (paint.descent() + paint.ascent()) / 2, paint);
        return new ClusterOptions().icon(BitmapDescriptorFactory.fromBitmap(bitmap));
    }
}
