package ru.cybelio.parking.services.geolocation;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

/**
 * Holds the system LocationManager; the last known location is kept in a field.
 */
public class GeolocationServiceImpl implements GeolocationService {

    private Location lastKnownLocation;

    private LocationListener locationListener;
    LocationManager locationManager;
    Context context;

    public GeolocationServiceImpl(Context context) {
        this.context = context;
        // The LocationManager is looked up once here and kept for the lifetime of this service.
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {
    }

    @Override
    public Location getLastKnowLocation() {
        // Returns null while no location has been stored in this field.
        return lastKnownLocation;
    }
}
