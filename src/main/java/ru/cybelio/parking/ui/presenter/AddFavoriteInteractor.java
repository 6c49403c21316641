package ru.cybelio.parking.ui.presenter;

import javax.inject.Inject;

import ru.cybelio.parking.dataprovider.callbacks.EntityLoadedCallback;
import ru.cybelio.parking.dataprovider.city.CityDataProvider;
import ru.cybelio.parking.dataprovider.mapobject.MapObjectDataProvider;
import ru.cybelio.parking.domain.City;

/**
 * Interactor for adding favorite objects
 */
public class AddFavoriteInteractor  {

    MapObjectDataProvider mapObjectDataProvider;
    CityDataProvider cityDataProvider;

    @Inject
    public AddFavoriteInteractor(MapObjectDataProvider mapObjectDataProvider, CityDataProvider cityDataProvider){
        this.mapObjectDataProvider = mapObjectDataProvider;
        this.cityDataProvider = cityDataProvider;
    }

    /**
     * Saves the favorite under the name of the selected city. If the city lookup fails, nothing is
     * inserted and entityLoadedCallback is never called.
     */
    public void addFavoriteMapObjects(String id, String title, int isFavorite, EntityLoadedCallback entityLoadedCallback) {
        cityDataProvider.getSelectedCity(new EntityLoadedCallback<City>() {
            @Override
            public void onCompletion(City city) {
                // The city name is stored with the favorite, and UpdateFavoriteInteractor filters
                // favorites by it. A build without city choice has no selected city and stores none.
                mapObjectDataProvider.insertMapObjectFavorite(id, title, isFavorite, city != null ? city.getName() : null, entityLoadedCallback);
            }

            @Override
            public void onError(Error error) {

            }
        });
    }
}
