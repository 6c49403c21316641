/*
 * In-memory registry of beacon keys, shared as one injected instance. It holds two independent
 * records: a concurrent map from key to Boolean status, and a list of added keys. Only clear
 * touches both.
 */
package ru.cybelio.parking.services.beacon;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ReciverBeaconsHandler {
    ConcurrentHashMap beacons = new ConcurrentHashMap();
    List<String> updatedBeacons = new ArrayList<>();

    @Inject
    public ReciverBeaconsHandler() {
    }

    public void changeBeaconStatus(String beacon, boolean state) {
        Log.d("beacon-service", String.format("Beacon %s status update: %s", beacon, state));
        beacons.put(beacon, state);
    }

    public boolean getBeaconStatus(String beacon) {
        // Absent keys read as false; present keys are unboxed from the stored Boolean.
        return !beacons.containsKey(beacon) ? false : (boolean) beacons.get(beacon);
    }

    public void addBeacon(String beacon) {
        // Duplicates are kept; isContains only checks presence.
        updatedBeacons.add(beacon);
    }

    public boolean isContains(String beacon) {
        return updatedBeacons.contains(beacon);
    }

    public void clear() {
        if (beacons != null) {
            beacons.clear();
        }

        if (updatedBeacons != null) {
            updatedBeacons.clear();
        }
    }
}
