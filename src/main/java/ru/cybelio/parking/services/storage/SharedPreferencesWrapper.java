/*
 * Process-wide holder for one private SharedPreferences file; init must be called with a Context
 * before any getSharedPreferences call, which otherwise throws IllegalStateException.
 */
package ru.cybelio.parking.services.storage;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesWrapper {
    private static SharedPreferences sharedPreferences;
    private static String sharedPreferencesName = "ParkingSharedPreferences";

    public static void init(Context context){
        // Calling init again just replaces the reference with the same named file.
        sharedPreferences = context.getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE);
    }

    public static SharedPreferences getSharedPreferences() {
        if (sharedPreferences == null) {
            throw new IllegalStateException("SharedPreferences not initialized");
        }
        return sharedPreferences;
    }
}
