/*
 * A drawn polygon on the wrapped map, with its carried data, style setters and removal.
 */
package ru.cybelio.parking.fitcore.maps.googlemaps.androidmapsextensions;

public interface Polygon {

    <T> T getData();

    void setFillColor(int fillColor);

    void setStrokeWidth(float strokeWidth);

    void setClickable(boolean clickable);

    void remove();
}
