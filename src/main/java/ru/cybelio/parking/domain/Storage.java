/*
 * Acts as a process-wide singleton for in-memory app state: the config, the chosen vehicle, and
 * the last known location with a single change listener. It also keeps a persisted list of
 * recently used parking ids. That list is stored as a JSON array of integers under one
 * SharedPreferences key and is rebuilt on every read. The preferences come from
 * ParkingApplication's instance, so that instance must exist before any parking-id call.
 */
package ru.cybelio.parking.domain;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.LocationListener;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.cybelio.parking.components.ParkingApplication;

public class Storage {

    public static final String PREFERENCES_FILENAME = "STORAGE_PREFERENCES";
    public static final String KEY_LAST_PARKINGS = "KEY_LAST_PARKINGS";

    private List<Category> categories = new ArrayList<>();
    private List<MapObject> mapObjects = new ArrayList<>();
    private List<Zone> parkingZones = new ArrayList<>();

    private Vehicle vehicle = null;
    private PersonalInfo personalInfo = null;
    private Config config = null;
    /**
     * Created lazily by getInstance on its first call and kept for the life of the process.
     */
    private static Storage instance = null;
    private android.location.Location lastKnownLocation;

    /**
     * Only one listener is held; registering another one replaces it.
     */
    private LocationListener locationListener;

    private Storage() {
    }

    public static Storage getInstance() {
        if (instance == null) {
            instance = new Storage();
        }
        return instance;
    }

    private SharedPreferences getSharedPreferences() {
        return ParkingApplication.getInstance().getSharedPreferences(PREFERENCES_FILENAME, Context.MODE_PRIVATE);
    }

    @Nullable
    public List<Integer> getLastParkingsIds() {
        // Returns null both when nothing is stored and when the stored text fails to parse, since
        // parkings stays null after the IOException.
        SharedPreferences preferences = getSharedPreferences();
        String jsonParkingList = preferences.getString(KEY_LAST_PARKINGS, null);
        if (jsonParkingList != null) {
            ObjectMapper objectMapper = new ObjectMapper();
            List<Integer> parkings = null;
            try {
                parkings = objectMapper.readValue(jsonParkingList, new TypeReference<List<Integer>>() {
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
            return parkings;
        } else {
            return null;
        }
    }

    // Keeps the three most recently used parking ids, newest first
    public void saveLastParkingId(@NotNull Integer parkingId) {
        // Works on a fresh list parsed from preferences, so changing it affects nothing until it
        // is written back below.
        List<Integer> parkings = getLastParkingsIds();
        if (parkings != null) {
            if (parkings.contains(parkingId)) {
                // parkingId is an Integer, so this calls remove(Object) and drops the matching
                // value, not the element at that index; for [5, 2, 9], saving 9 gives [5, 2] and
                // then [9, 5, 2].
                parkings.remove(parkingId);
            }
            parkings.add(0, parkingId);
            while (parkings.size() > 3) {
                // The int literal selects remove(int index), trimming from the tail; for [9, 5,
                // 2], saving 7 gives [7, 9, 5, 2] and then [7, 9, 5].
                parkings.remove(3);
            }
        } else {
            // With nothing stored, or with unreadable stored text, the list restarts holding only
            // this id.
            parkings = new ArrayList<>();
            parkings.add(parkingId);
        }
        ObjectMapper objectMapper = new ObjectMapper();
        try {
            String jsonParkingList = objectMapper.writeValueAsString(parkings);
            SharedPreferences preferences = getSharedPreferences();
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(KEY_LAST_PARKINGS, jsonParkingList);
            // apply writes to disk in the background, while the in-memory preferences already see
            // the new value.
            editor.apply();
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
    }

    @Nullable
    public android.location.Location getLastKnownLocation() {
        return lastKnownLocation;
    }

    /**
     * Passes the value on to the current listener, even when it is null.
     */
    public void setLastKnownLocation(@Nullable android.location.Location lastKnownLocation) {
        this.lastKnownLocation = lastKnownLocation;
        if (locationListener != null) {
            locationListener.onLocationChanged(lastKnownLocation);
        }
    }

    /**
     * Registers the single listener and, if a location is already known, delivers it at once so
     * the caller does not wait for the next update.
     */
    public void onLocationChanged(LocationListener locationListener) {
        this.locationListener = locationListener;
        if (lastKnownLocation != null) {
            locationListener.onLocationChanged(lastKnownLocation);
        }
    }

    public Vehicle getSpecifiedVehicle() {
        return vehicle;
    }

    public void setSpecifiedVehicle(Vehicle vehicle) {
        this.vehicle = vehicle;
    }

    @Nullable
    public Config getConfig() {
        return config;
    }

    public void setConfig(@Nullable Config config) {
        this.config = config;
    }

    @Nullable
    public List<Config.VehicleType> getConfigVehicleTypes() {
        // Gives null rather than throwing when no config has been set.
        return config == null ? null : config.getVehicleTypes();
    }
}
