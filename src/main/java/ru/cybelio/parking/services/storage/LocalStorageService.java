/*
 * Key-value persistence contract for single strings and string lists, with caller-supplied default
 * values on reads.
 */
package ru.cybelio.parking.services.storage;

import java.util.List;

public interface LocalStorageService {

    void saveData(String key, String data);

    String getData(String key, String defaultValue);

    void clearData(String key);

    List<String> getListData(String key, List<String> defaultValue);

    void saveListData(String key, List<String> listData);
}
