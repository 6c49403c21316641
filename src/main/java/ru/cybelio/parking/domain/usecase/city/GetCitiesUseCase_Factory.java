/*
 * Dagger Factory producing a new GetCitiesUseCase on each get(), built from the value its stored
 * CityDataProvider provider returns at that moment.
 */
package ru.cybelio.parking.domain.usecase.city;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.cybelio.parking.dataprovider.city.CityDataProvider;

public final class GetCitiesUseCase_Factory implements Factory<GetCitiesUseCase> {
  private final Provider<CityDataProvider> cityDataProvider;

  public GetCitiesUseCase_Factory(Provider<CityDataProvider> cityDataProvider) {
    // Checked only with assertions enabled; a null provider otherwise surfaces as a
    // NullPointerException in get().
    assert cityDataProvider != null;
    this.cityDataProvider = cityDataProvider;
  }

  @Override
  public GetCitiesUseCase get() {
    return new GetCitiesUseCase(cityDataProvider.get());
  }

  public static Factory<GetCitiesUseCase> create(Provider<CityDataProvider> cityDataProvider) {
    return new GetCitiesUseCase_Factory(cityDataProvider);
  }
}
