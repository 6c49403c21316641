/*
 * Dagger Factory creating a GetNearestCityUseCase per get() call from the CityDataProvider its
 * stored provider supplies.
 */
package ru.cybelio.parking.domain.usecase.city;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.cybelio.parking.dataprovider.city.CityDataProvider;

public final class GetNearestCityUseCase_Factory implements Factory<GetNearestCityUseCase> {
  private final Provider<CityDataProvider> cityDataProvider;

  public GetNearestCityUseCase_Factory(Provider<CityDataProvider> cityDataProvider) {
    // Active only with JVM assertions enabled; otherwise a null provider fails later, inside
    // get(), with NullPointerException.
    assert cityDataProvider != null;
    this.cityDataProvider = cityDataProvider;
  }

  @Override
  public GetNearestCityUseCase get() {
    return new GetNearestCityUseCase(cityDataProvider.get());
  }

  public static Factory<GetNearestCityUseCase> create(Provider<CityDataProvider> cityDataProvider) {
    return new GetNearestCityUseCase_Factory(cityDataProvider);
  }
}
