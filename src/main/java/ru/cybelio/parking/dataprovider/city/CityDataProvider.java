/*
 * Serves a fixed in-memory list of cities and remembers the user's chosen city by name in
 * LocalStorageService. Callers read cities through callbacks that are invoked synchronously on the
 * calling thread. Selection is stored as the city's name, so getSelectedCity and isCitySelected
 * depend on setSelectedCity having written a name that matches one in the list.
 */
package ru.cybelio.parking.dataprovider.city;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import ru.cybelio.parking.dataprovider.callbacks.EntityLoadedCallback;
import ru.cybelio.parking.domain.City;
import ru.cybelio.parking.services.storage.LocalStorageService;

public class CityDataProvider {
    /**
     * These ids are passed to the City constructor; they are not consecutive, so they cannot be
     * used as list positions.
     */
    public static final int CITY_ID_SOCHI = 0;
    public static final int CITY_ID_EKATERENBURG = 1;
    public static final int CITY_ID_KALUGA = 2;
    public static final int CITY_ID_SPB = 3;
    public static final int CITY_ID_BELGOROD = 4;
    public static final int CITY_ID_KAZAN = 5;
    public static final int CITY_ID_TVER = 6;
    public static final int CITY_ID_VLADIMIR = 7;
    public static final int CITY_ID_TULA = 10;
    public static final int CITY_ID_KURSK = 12;
    public static final int CITY_ID_TUMEN = 13;
    public static final int CITY_ID_PERM = 15;
    public static final int CITY_ID_RYAZAN = 16;
    public static final int CITY_ID_MAHACHKALA = 17;
    public static final int CITY_ID_QA = 19;
    public static final int CITY_ID_VORONEZH = 20;

    /**
     * Storage key under which the selected city's name is kept.
     */
    private static final String SHARED_PREFERENCES_KEY_CITY_SELECTED = "shared_preferences_key_city";


    private final LocalStorageService localStorageService;
    private List<City> cities;

    @Inject
    public CityDataProvider(final LocalStorageService localStorageService){
        this.localStorageService = localStorageService;

        // The list order set here is the order callers receive from getCities and the order in
        // which getCityByName searches.
        cities = new ArrayList<City>();
        cities.add(new City(CITY_ID_VORONEZH, "Воронеж", 39.200287, 51.661535));
        cities.add(new City(CITY_ID_BELGOROD, "Белгород", 36.594157, 50.594952));
        cities.add(new City(CITY_ID_EKATERENBURG, "Екатеринбург", 60.5940, 56.8355));
        cities.add(new City(CITY_ID_KALUGA, "Калуга", 36.258677, 54.514646));
        cities.add(new City(CITY_ID_KURSK, "Курск", 36.195325 , 51.735808));
        cities.add(new City(CITY_ID_KAZAN, "Казань",49.117358 , 55.790183));
        cities.add(new City(CITY_ID_PERM, "Пермь", 56.245885  , 58.013782));
        cities.add(new City(CITY_ID_RYAZAN, "Рязань", 39.743484   , 54.627516));
        cities.add(new City(CITY_ID_SPB, "Санкт-Петербург", 30.358461,59.940000));
        cities.add(new City(CITY_ID_TUMEN, "Тюмень", 65.540195, 57.153474));
        cities.add(new City(CITY_ID_TULA, "Тула", 37.616683, 54.193629));
        cities.add(new City(CITY_ID_TVER, "Тверь", 35.910707   , 56.857108));
        cities.add(new City(CITY_ID_VLADIMIR, "Владимир",40.418412 , 56.129608));

    }

    /**
     * Invokes the callback immediately with the shared list itself, so any change a caller makes
     * to it affects later lookups.
     */
    public void getCities(EntityLoadedCallback<List<City>> citiesCallback){
        citiesCallback.onCompletion(cities);
    }

    /**
     * Returns the first city whose name contains the argument as a substring, or null if none
     * does. For example, "Каз" matches "Казань".
     */
    public City getCityByName(String nameCity) {
        City result = null;
        for(City city: cities)
            if(city.getName().contains(nameCity)){
                result = city;
                break;
            }

        return result;
    }

    /*
     * device storage.
     */
    public void setSelectedCity(City city){
        // Saves only the name, so getSelectedCity later finds the city by exact name comparison.
        localStorageService.saveData(SHARED_PREFERENCES_KEY_CITY_SELECTED, city.getName());
    }

    public void getSelectedCity(EntityLoadedCallback<City> cityCallback){

        City result = null;

        // With nothing stored this is null; equals(null) is false for every city, so the result
        // stays null.
        final String selectedCityName = localStorageService.getData(SHARED_PREFERENCES_KEY_CITY_SELECTED, null);
        for(City city : cities)
            if(city.getName().equals(selectedCityName)) {
                result = city;
                break;
            }
        // A missing match or a negative id both report null to the callback.
        if(result == null || result.getId() < 0)
            cityCallback.onCompletion(null);
        else
            cityCallback.onCompletion(result);

    }
    public boolean isCitySelected(){
        // Defaults to an empty string, so any stored non-empty name counts as selected, even one
        // that getSelectedCity cannot match.
        final String selectedCityName = localStorageService.getData(SHARED_PREFERENCES_KEY_CITY_SELECTED, "");
        return !selectedCityName.equals("");
    }

    public void clearCity(EntityLoadedCallback<Void> cityCallback){
        // Removes the stored name, after which isCitySelected returns false.
        localStorageService.clearData(SHARED_PREFERENCES_KEY_CITY_SELECTED);
    }
}
