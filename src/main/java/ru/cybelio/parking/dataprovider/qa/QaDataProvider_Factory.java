/*
 * Dagger factory that builds a QaDataProvider. create wraps a LocalStorageService provider, and
 * get asks that provider for a service on each call.
 */
package ru.cybelio.parking.dataprovider.qa;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.cybelio.parking.services.storage.LocalStorageService;

public final class QaDataProvider_Factory implements
    Factory<QaDataProvider> {
  private final Provider<LocalStorageService> localStorageServiceProvider;

  public QaDataProvider_Factory(Provider<LocalStorageService> localStorageServiceProvider) {
    assert localStorageServiceProvider != null;
    this.localStorageServiceProvider = localStorageServiceProvider;
  }

  @Override
  public QaDataProvider get() {
    // Each get makes a new instance; sharing one instance is left to the component that scopes
    // this factory.
    return new QaDataProvider(localStorageServiceProvider.get());
  }

  public static Factory<QaDataProvider> create(
      Provider<LocalStorageService> localStorageServiceProvider) {
    return new QaDataProvider_Factory(localStorageServiceProvider);
  }
}
