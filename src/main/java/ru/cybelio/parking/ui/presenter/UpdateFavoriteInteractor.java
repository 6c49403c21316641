/*
 * Collects the favorite map objects that belong to the selected city. Local favorites load first.
 * Inside that callback the selected city is fetched, and each matching favorite is added to a list
 * shared with the outer method, which returns that list once the provider calls come back.
 */
package ru.cybelio.parking.ui.presenter;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import ru.cybelio.parking.dataprovider.callbacks.EntityLoadedCallback;
import ru.cybelio.parking.dataprovider.city.CityDataProvider;
import ru.cybelio.parking.dataprovider.mapobject.MapObjectDataProvider;
import ru.cybelio.parking.domain.City;
import ru.cybelio.parking.domain.MapObject;

public class UpdateFavoriteInteractor {
    MapObjectDataProvider mapObjectDataProvider;
    CityDataProvider cityDataProvider;

    @Inject
    public UpdateFavoriteInteractor(MapObjectDataProvider mapObjectDataProvider, CityDataProvider cityDataProvider) {
        this.mapObjectDataProvider = mapObjectDataProvider;
        this.cityDataProvider = cityDataProvider;
    }

    public List<MapObject> updateFavoriteMapObjects() {
        final List<MapObject> mapObjects = new ArrayList<>();

        mapObjectDataProvider.getLocalFavoritesMapObjects(new EntityLoadedCallback<List<MapObject>>() {
            @Override
            public void onCompletion(final List<MapObject> favorites) {
                // The city lookup is nested inside the favorites callback so the loaded favorites
                // are at hand for filtering. An error from either lookup adds nothing to the list.
                cityDataProvider.getSelectedCity(new EntityLoadedCallback<City>() {
                    @Override
                    public void onCompletion(City city) {
                        for (MapObject favorite : favorites) {
                            // Matching is an exact, case-sensitive string comparison. Without a
                            // selected city (a build without city choice) every favorite is kept.
                            if (city == null || city.getName().equals(favorite.getCity())) {
                                List<MapObject> list = mapObjects;
                                list.add(favorite);
                            }
                        }
                    }

                    @Override
                    public void onError(Error error) {
                    }
                });
            }

            @Override
            public void onError(Error error) {
                error.getMessage();
            }
        });

        // The list is checked as soon as the provider calls return, so it holds only the favorites
        // the callbacks added by then. An empty list comes back as null, so callers must check for
        // null rather than for emptiness.
        if (mapObjects.size() > 0) {
            return mapObjects;
        } else {
            return null;
        }
    }
}
