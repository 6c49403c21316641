/*
 * Tracks device location through Android's LocationManager, keeping the newest fix in memory and
 * copying it to the shared Storage singleton. start() does nothing unless fine-location permission
 * is already granted; otherwise it builds one listener on first use and registers it with each
 * enabled provider. stop() unregisters that listener, and getLastKnowLocation returns the cached
 * fix, which stays null until a first fix arrives.
 */
package ru.cybelio.parking.services.geolocation;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import ru.cybelio.parking.domain.Storage;

public class GeolocationServiceImpl implements GeolocationService {

    /**
     * Null until the first fix; every callback overwrites it without comparing accuracy or age.
     */
    private Location lastKnownLocation;

    /**
     * Created once and reused, so repeated start() calls register the same object and a single
     * removeUpdates call in stop() detaches it from every provider.
     */
    private LocationListener locationListener;
    LocationManager locationManager;
    Context context;

    public GeolocationServiceImpl(Context context) {
        this.context = context;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Listens to every enabled provider while location access is granted; each fix is kept here
     * and handed to Storage, where the map and the lists read it.
     */
    @Override
    public void start() {
        // Without this permission requestLocationUpdates would throw a SecurityException, so the
        // method returns early and no tracking starts.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        if (locationListener == null) {
            locationListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    lastKnownLocation = location;
                    Storage.getInstance().setLastKnownLocation(location);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            };
        }
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            // Seeds the cache from a provider's stored fix only while nothing is cached, so the
            // first provider in iteration order that has a fix wins and later providers' stored
            // fixes are ignored.
            if (location != null && lastKnownLocation == null) {
                locationListener.onLocationChanged(location);
            }
            // Asks for updates at most every 10000 ms and only after the device has moved at least
            // 10 metres.
            locationManager.requestLocationUpdates(provider, 10000, 10, locationListener);
        }
    }

    @Override
    public void stop() {
        // Covers stop() before any successful start(); the listener and cached fix are kept, so a
        // later start() reuses them.
        if (locationListener != null) {
            locationManager.removeUpdates(locationListener);
        }
    }

    @Override
    public Location getLastKnowLocation() {
        return lastKnownLocation;
    }
}
