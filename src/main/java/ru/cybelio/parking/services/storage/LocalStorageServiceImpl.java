/*
 * Key-value persistence on SharedPreferences. Plain strings are stored as they are, and lists as
 * the text of a JSONArray that getListData parses back. Every call fetches the preferences afresh
 * through preferences(). Writes use apply(), so memory updates at once and the disk write is
 * queued.
 */
package ru.cybelio.parking.services.storage;

import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link LocalStorageService} over the app's shared preferences, looked up on each call (this
 * object is created before SharedPreferencesWrapper.init runs). Lists are kept as JSON arrays.
 */
public class LocalStorageServiceImpl implements LocalStorageService {

    private SharedPreferences preferences() {
        return SharedPreferencesWrapper.getSharedPreferences();
    }

    @Override
    public void saveData(String key, String data) {
        preferences().edit().putString(key, data).apply();
    }

    @Override
    public String getData(String key, String defaultValue) {
        return preferences().getString(key, defaultValue);
    }

    @Override
    public void clearData(String key) {
        preferences().edit().remove(key).apply();
    }

    @Override
    public List<String> getListData(String key, List<String> defaultValue) {
        // A missing key returns the caller's default object itself, not a copy.
        String json = preferences().getString(key, null);
        if (json == null) {
            return defaultValue;
        }
        try {
            // A stored value that is not a JSON array, such as plain text saved with saveData
            // under the same key, reaches the catch and yields the default.
            JSONArray array = new JSONArray(json);
            List<String> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                // getString coerces non-string elements to text, so [1,true] reads back as "1" and
                // "true".
                list.add(array.getString(i));
            }
            return list;
        } catch (JSONException e) {
            return defaultValue;
        }
    }

    @Override
    public void saveListData(String key, List<String> listData) {
        // Overwrites whatever was stored under the key before, in any form.
        preferences().edit().putString(key, new JSONArray(listData).toString()).apply();
    }
}
