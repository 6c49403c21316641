/*
 * Builds FederalParkingConfig instances for the injection graph: get pulls a CityDataProvider and
 * QaDataProvider from their providers, runs the constructor, then applies membersInjector to the
 * new object. create is a static shortcut to the constructor.
 */
package ru.cybelio.parking.config;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

import ru.cybelio.parking.dataprovider.city.CityDataProvider;
import ru.cybelio.parking.dataprovider.qa.QaDataProvider;

public final class FederalParkingConfig_Factory implements Factory<FederalParkingConfig> {
  private final MembersInjector<FederalParkingConfig> membersInjector;

  private final Provider<CityDataProvider> cityDataProvider;

  private final Provider<QaDataProvider> qaDataProvider;

  public FederalParkingConfig_Factory(
      MembersInjector<FederalParkingConfig> membersInjector,
      Provider<CityDataProvider> cityDataProvider,
      Provider<QaDataProvider> qaDataProvider) {
    // These null checks only run when Java assertions are enabled; otherwise a null argument is
    // stored and fails later in get.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert cityDataProvider != null;
    this.cityDataProvider = cityDataProvider;
    assert qaDataProvider != null;
    this.qaDataProvider = qaDataProvider;
  }

  @Override
  public FederalParkingConfig get() {
    FederalParkingConfig instance =
        new FederalParkingConfig(cityDataProvider.get(), qaDataProvider.get());
    // Runs after the constructor, so initIdCity has already issued its city request before any
    // member injection.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<FederalParkingConfig> create(
      MembersInjector<FederalParkingConfig> membersInjector,
      Provider<CityDataProvider> cityDataProvider,
      Provider<QaDataProvider> qaDataProvider) {
    return new FederalParkingConfig_Factory(membersInjector, cityDataProvider, qaDataProvider);
  }
}
