/*
 * Dagger Factory that constructs a fresh GetIsSelectedCityUseCase on every get() call from the
 * current value of its single CityDataProvider provider.
 */
package ru.cybelio.parking.domain.usecase.city;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.cybelio.parking.dataprovider.city.CityDataProvider;

public final class GetIsSelectedCityUseCase_Factory implements Factory<GetIsSelectedCityUseCase> {
  private final Provider<CityDataProvider> cityDataProvider;

  public GetIsSelectedCityUseCase_Factory(Provider<CityDataProvider> cityDataProvider) {
    // Assertion-only null check: with assertions off, a null provider is kept and get() throws
    // NullPointerException.
    assert cityDataProvider != null;
    this.cityDataProvider = cityDataProvider;
  }

  @Override
  public GetIsSelectedCityUseCase get() {
    return new GetIsSelectedCityUseCase(cityDataProvider.get());
  }

  public static Factory<GetIsSelectedCityUseCase> create(
      Provider<CityDataProvider> cityDataProvider) {
    return new GetIsSelectedCityUseCase_Factory(cityDataProvider);
  }
}
