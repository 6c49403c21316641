/*
 * Dagger factory for UpdateFavoriteInteractor. Each get() pulls fresh instances from both
 * providers and constructs a new interactor, so the factory caches and shares nothing. The
 * constructor's null checks are Java asserts, active only when assertions are enabled.
 */
package ru.cybelio.parking.ui.presenter;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.cybelio.parking.dataprovider.city.CityDataProvider;
import ru.cybelio.parking.dataprovider.mapobject.MapObjectDataProvider;

public final class UpdateFavoriteInteractor_Factory
    implements Factory<UpdateFavoriteInteractor> {
  private final Provider<MapObjectDataProvider> mapObjectDataProvider;

  private final Provider<CityDataProvider> cityDataProvider;

  public UpdateFavoriteInteractor_Factory(
      Provider<MapObjectDataProvider> mapObjectDataProvider,
      Provider<CityDataProvider> cityDataProvider) {
    assert mapObjectDataProvider != null;
    this.mapObjectDataProvider = mapObjectDataProvider;
    assert cityDataProvider != null;
    this.cityDataProvider = cityDataProvider;
  }

  @Override
  public UpdateFavoriteInteractor get() {
    return new UpdateFavoriteInteractor(
        mapObjectDataProvider.get(), cityDataProvider.get());
  }

  /**
   * Static entry point that wraps both providers in a new factory.
   */
  public static Factory<UpdateFavoriteInteractor> create(
      Provider<MapObjectDataProvider> mapObjectDataProvider,
      Provider<CityDataProvider> cityDataProvider) {
    return new UpdateFavoriteInteractor_Factory(mapObjectDataProvider, cityDataProvider);
  }
}
