/*
 * Dagger Factory for SelectQaServerUseCase. It holds one Provider per dependency, and on each
 * get() it asks all six Providers for an instance and passes them to the constructor. create() is
 * a static shortcut for the constructor and adds no caching, so each get() yields a new use case.
 */
package ru.cybelio.parking.domain.usecase.qa;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.cybelio.parking.dataprovider.account.AccountDataProvider;
import ru.cybelio.parking.dataprovider.config.ConfigDataProvider;
import ru.cybelio.parking.dataprovider.mapobject.MapObjectDataProvider;
import ru.cybelio.parking.dataprovider.qa.QaDataProvider;
import ru.cybelio.parking.dataprovider.zone.ZoneDataProvider;
import ru.cybelio.parking.services.auth.BasicAuthService;

public final class SelectQaServerUseCase_Factory implements Factory<SelectQaServerUseCase> {
  private final Provider<QaDataProvider> qaDataProvider;
  private final Provider<AccountDataProvider> accountDataProvider;
  /**
   * These fields follow the use case constructor's parameter order, zone before map object, which
   * differs from the use case's own field order.
   */
  private final Provider<ZoneDataProvider> zoneDataProvider;
  private final Provider<MapObjectDataProvider> mapObjectDataProvider;
  private final Provider<ConfigDataProvider> configDataProvider;
  private final Provider<BasicAuthService> authServiceProvider;

  public SelectQaServerUseCase_Factory(Provider<QaDataProvider> qaDataProvider, Provider<AccountDataProvider> accountDataProvider, Provider<ZoneDataProvider> zoneDataProvider, Provider<MapObjectDataProvider> mapObjectDataProvider, Provider<ConfigDataProvider> configDataProvider, Provider<BasicAuthService> authServiceProvider) {
    // Each assert runs only with assertions enabled; without them a null Provider is stored, and
    // the failure shows up as a NullPointerException in get().
    assert qaDataProvider != null;
    this.qaDataProvider = qaDataProvider;
    assert accountDataProvider != null;
    this.accountDataProvider = accountDataProvider;
    assert zoneDataProvider != null;
    this.zoneDataProvider = zoneDataProvider;
    assert mapObjectDataProvider != null;
    this.mapObjectDataProvider = mapObjectDataProvider;
    assert configDataProvider != null;
    this.configDataProvider = configDataProvider;
    assert authServiceProvider != null;
    this.authServiceProvider = authServiceProvider;
  }

  @Override
  public SelectQaServerUseCase get() {
    // Argument order must match the use case constructor; the six types are all distinct, so a
    // swap would fail to compile rather than mix up dependencies.
    return new SelectQaServerUseCase(qaDataProvider.get(), accountDataProvider.get(), zoneDataProvider.get(), mapObjectDataProvider.get(), configDataProvider.get(), authServiceProvider.get());
  }

  public static Factory<SelectQaServerUseCase> create(Provider<QaDataProvider> qaDataProvider, Provider<AccountDataProvider> accountDataProvider, Provider<ZoneDataProvider> zoneDataProvider, Provider<MapObjectDataProvider> mapObjectDataProvider, Provider<ConfigDataProvider> configDataProvider, Provider<BasicAuthService> authServiceProvider) {
    return new SelectQaServerUseCase_Factory(qaDataProvider, accountDataProvider, zoneDataProvider, mapObjectDataProvider, configDataProvider, authServiceProvider);
  }
}
