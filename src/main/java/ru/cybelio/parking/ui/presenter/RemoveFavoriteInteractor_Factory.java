/*
 * Dagger factory that builds a RemoveFavoriteInteractor. Each get() takes the provider's current
 * data provider and constructs a new interactor without caching it.
 */
package ru.cybelio.parking.ui.presenter;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.cybelio.parking.dataprovider.mapobject.MapObjectDataProvider;

public final class RemoveFavoriteInteractor_Factory implements Factory<RemoveFavoriteInteractor> {
  private final Provider<MapObjectDataProvider> mapObjectDataProvider;

  public RemoveFavoriteInteractor_Factory(Provider<MapObjectDataProvider> mapObjectDataProvider) {
    // This is a Java assert, checked only when assertions are enabled.
    assert mapObjectDataProvider != null;
    this.mapObjectDataProvider = mapObjectDataProvider;
  }

  @Override
  public RemoveFavoriteInteractor get() {
    return new RemoveFavoriteInteractor(mapObjectDataProvider.get());
  }

  /**
   * Static entry point that wraps the provider in a new factory.
   */
  public static Factory<RemoveFavoriteInteractor> create(
      Provider<MapObjectDataProvider> mapObjectDataProvider) {
    return new RemoveFavoriteInteractor_Factory(mapObjectDataProvider);
  }
}
