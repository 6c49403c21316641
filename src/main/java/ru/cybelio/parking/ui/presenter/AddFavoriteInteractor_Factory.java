/*
 * Dagger factory that builds an AddFavoriteInteractor from two providers. Each get() call asks
 * both providers for their current instances and constructs a new interactor, so the factory
 * caches nothing. The null checks in the constructor are Java asserts and run only when assertions
 * are enabled.
 */
package ru.cybelio.parking.ui.presenter;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.cybelio.parking.dataprovider.city.CityDataProvider;
import ru.cybelio.parking.dataprovider.mapobject.MapObjectDataProvider;

public final class AddFavoriteInteractor_Factory implements Factory<AddFavoriteInteractor> {
  private final Provider<MapObjectDataProvider> mapObjectDataProvider;
  private final Provider<CityDataProvider> cityDataProvider;

  public AddFavoriteInteractor_Factory(Provider<MapObjectDataProvider> mapObjectDataProvider,
      Provider<CityDataProvider> cityDataProvider) {
    assert mapObjectDataProvider != null;
    this.mapObjectDataProvider = mapObjectDataProvider;
    assert cityDataProvider != null;
    this.cityDataProvider = cityDataProvider;
  }

  @Override
  public AddFavoriteInteractor get() {
    return new AddFavoriteInteractor(mapObjectDataProvider.get(), cityDataProvider.get());
  }

  /**
   * Static entry point that wraps the two providers in a new factory.
   */
  public static Factory<AddFavoriteInteractor> create(
      Provider<MapObjectDataProvider> mapObjectDataProvider,
      Provider<CityDataProvider> cityDataProvider) {
    return new AddFavoriteInteractor_Factory(mapObjectDataProvider, cityDataProvider);
  }
}
