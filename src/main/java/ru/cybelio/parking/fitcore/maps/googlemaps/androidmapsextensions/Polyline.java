/*
 * Polyline abstraction with an untyped data slot, and getReal exposes the underlying library
 * polyline.
 */
package ru.cybelio.parking.fitcore.maps.googlemaps.androidmapsextensions;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public interface Polyline {

	@Deprecated
	String getId();

	<T> T getData();

	void setClickable(boolean clickable);

	boolean isGeodesic();

	void setGeodesic(boolean geodesic);

	void setVisible(boolean visible);

	boolean isVisible();

	void setPoints(List<LatLng> points);

	List<LatLng> getPoints();

	void setZIndex(float zIndex);

	float getZIndex();

	void setColor(int color);

	int getColor();

	void setWidth(float width);

	float getWidth();

	void remove();

	void setData(Object data);

	com.google.android.gms.maps.model.Polyline getReal();
}
