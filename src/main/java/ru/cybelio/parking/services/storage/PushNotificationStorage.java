/*
 * Persists a map from reservation id to a notification time, held in epoch milliseconds and
 * compared against the current clock, as one JSON string under a single storage key. Each change
 * reads the whole map, edits it and writes the whole map back. getActualNotifications filters to
 * entries whose time is still in the future. Jackson does both conversions, and a null stored
 * value decodes to an empty map.
 */
package ru.cybelio.parking.services.storage;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class PushNotificationStorage {
    private final LocalStorageService localStorageService;

    private final String PUSH_NOTIFICATIONS_KEY = "PUSH_NOTIFICATIONS";

    @Inject
    public PushNotificationStorage(LocalStorageService localStorageService) {
        this.localStorageService = localStorageService;
    }

    /**
     * Entries whose time is at or before now are left out of the result but stay stored; nothing
     * here prunes them. Example: stored {5: 1000, 7: now + 60000} returns only the entry for 7.
     */
    public List<Map.Entry<Integer, Long>> getActualNotifications() throws IOException {
        // The null default means a missing key reaches jsonToMap as null and becomes an empty map,
        // so the result is an empty list.
        Map<Integer, Long> fullMap = jsonToMap(localStorageService.getData(PUSH_NOTIFICATIONS_KEY, null));
        Iterator<Map.Entry<Integer, Long>> iter = fullMap.entrySet().iterator();
        ArrayList<Map.Entry<Integer, Long>> actualList = new ArrayList<>();
        Date date = new Date();
        long actual_time = date.getTime();
        while (iter.hasNext()) {
            Map.Entry<Integer, Long> entry = iter.next();
            if (entry.getValue() > actual_time)
                actualList.add(entry);
        }
        return actualList;
    }

    /**
     * Overwrites any earlier time for the same reservation, since map keys are unique.
     */
    public void addNotification(int reservation_id, long time) throws IOException {
        Map<Integer, Long> map = getMap();
        map.put(reservation_id, time);
        localStorageService.saveData(PUSH_NOTIFICATIONS_KEY, mapToJson(map));
    }

    public void removeNotification(int reservation_id) throws IOException {
        Map<Integer, Long> map = getMap();
        Iterator<Map.Entry<Integer, Long>> iter = map.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<Integer, Long> entry = iter.next();
            // The Integer key is unboxed for the comparison with the int, so this compares values
            // rather than references.
            if (entry.getKey() == reservation_id)
                iter.remove();
        }
        // Writes back even when nothing matched, storing the same JSON again.
        localStorageService.saveData(PUSH_NOTIFICATIONS_KEY, mapToJson(map));
    }

    public void removeAllNotifications() throws IOException {
        // Saves null rather than calling clearData; later reads go through jsonToMap, which
        // returns an empty map whenever getData returns null.
        localStorageService.saveData(PUSH_NOTIFICATIONS_KEY, null);
    }

    private Map<Integer, Long> getMap() throws IOException {
        String json = localStorageService.getData(PUSH_NOTIFICATIONS_KEY, null);
        return jsonToMap(json);
    }

    private Map<Integer, Long> jsonToMap(String json) throws IOException {
        HashMap<Integer, Long> result = null;
        if (json == null) {
            result = new HashMap<>();
        } else {
            ObjectMapper mapper = new ObjectMapper();
            // JSON object keys are strings, and the TypeReference makes Jackson turn them back
            // into Integer keys with Long values, e.g. {"12":90000} becomes 12 → 90000L; malformed
            // JSON propagates as IOException to every public method.
            result = mapper.readValue(json, new TypeReference<HashMap<Integer, Long>>() {
            });
        }
        return result;
    }

    private String mapToJson(Map<Integer, Long> map) throws JsonProcessingException {
        ObjectMapper mapper = new ObjectMapper();
        // Integer keys are written as JSON string keys, the form jsonToMap reads back.
        String json = mapper.writeValueAsString(map);
        return json;
    }


}
