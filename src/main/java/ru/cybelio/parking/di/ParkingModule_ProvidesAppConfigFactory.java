/*
 * Adapts ParkingModule.providesAppConfig to the injector's Factory interface. It holds the module
 * and the providers for the QA and city data, and combines them on each get().
 */
package ru.cybelio.parking.di;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.cybelio.parking.config.ParkingConfig;
import ru.cybelio.parking.dataprovider.city.CityDataProvider;
import ru.cybelio.parking.dataprovider.qa.QaDataProvider;

public final class ParkingModule_ProvidesAppConfigFactory implements Factory<ParkingConfig> {
  private final ParkingModule module;
  private final Provider<QaDataProvider> qaDataProvider;
  private final Provider<CityDataProvider> cityDataProvider;

  public ParkingModule_ProvidesAppConfigFactory(
      ParkingModule module,
      Provider<QaDataProvider> qaDataProvider,
      Provider<CityDataProvider> cityDataProvider) {
    assert module != null;
    this.module = module;
    assert qaDataProvider != null;
    this.qaDataProvider = qaDataProvider;
    assert cityDataProvider != null;
    this.cityDataProvider = cityDataProvider;
  }

  @Override
  public ParkingConfig get() {
    // Both providers are resolved on every call, even though providesAppConfig only uses them in
    // the QAPARKING and FEDERAL branches. With the selector at VLADIMIRPARKING neither value is
    // used, yet both get() calls still run.
    ParkingConfig provided =
        module.providesAppConfig(qaDataProvider.get(), cityDataProvider.get());
    // A null result becomes an immediate NullPointerException. The module's switch either returns
    // a new config or throws IllegalArgumentException, which passes out of get() unchanged.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ParkingConfig> create(
      ParkingModule module,
      Provider<QaDataProvider> qaDataProvider,
      Provider<CityDataProvider> cityDataProvider) {
    return new ParkingModule_ProvidesAppConfigFactory(module, qaDataProvider, cityDataProvider);
  }
}
