/*
 * Removes a favorite map object by handing its id straight to the map object data provider, with
 * no callback or returned result.
 */
package ru.cybelio.parking.ui.presenter;

import javax.inject.Inject;

import ru.cybelio.parking.dataprovider.mapobject.MapObjectDataProvider;

public class RemoveFavoriteInteractor {
    MapObjectDataProvider mapObjectDataProvider;

    @Inject
    public RemoveFavoriteInteractor(MapObjectDataProvider mapObjectDataProvider){
        this.mapObjectDataProvider = mapObjectDataProvider;
    }

    public void removeFavoriteMapObjects(String id) {
        mapObjectDataProvider.removeMapObjectFavorite(id);
    }
}
