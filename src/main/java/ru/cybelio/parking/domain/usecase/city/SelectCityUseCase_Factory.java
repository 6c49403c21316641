/*
 * Dagger Factory that returns a new SelectCityUseCase from each get(), using whatever
 * CityDataProvider its stored provider yields then.
 */
package ru.cybelio.parking.domain.usecase.city;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.cybelio.parking.dataprovider.city.CityDataProvider;

public final class SelectCityUseCase_Factory implements Factory<SelectCityUseCase> {
  private final Provider<CityDataProvider> cityDataProvider;

  public SelectCityUseCase_Factory(Provider<CityDataProvider> cityDataProvider) {
    // Only enforced with assertions on; a null provider otherwise throws NullPointerException once
    // get() runs.
    assert cityDataProvider != null;
    this.cityDataProvider = cityDataProvider;
  }

  @Override
  public SelectCityUseCase get() {
    return new SelectCityUseCase(cityDataProvider.get());
  }

  public static Factory<SelectCityUseCase> create(Provider<CityDataProvider> cityDataProvider) {
    return new SelectCityUseCase_Factory(cityDataProvider);
  }
}
