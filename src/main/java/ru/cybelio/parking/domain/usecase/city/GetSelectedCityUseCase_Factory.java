/*
 * Dagger Factory that builds a GetSelectedCityUseCase from two stored providers, one for city data
 * and one for page block data, querying both anew on each get().
 */
package ru.cybelio.parking.domain.usecase.city;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.cybelio.parking.dataprovider.city.CityDataProvider;
import ru.cybelio.parking.dataprovider.pageblock.PageBlockDataProvider;

public final class GetSelectedCityUseCase_Factory implements Factory<GetSelectedCityUseCase> {
  private final Provider<CityDataProvider> cityDataProvider;

  private final Provider<PageBlockDataProvider> pageBlockDataProvider;

  public GetSelectedCityUseCase_Factory(
      Provider<CityDataProvider> cityDataProvider,
      Provider<PageBlockDataProvider> pageBlockDataProvider) {
    // Both checks run only under enabled assertions; a null provider otherwise reaches get() and
    // throws NullPointerException there.
    assert cityDataProvider != null;
    this.cityDataProvider = cityDataProvider;
    assert pageBlockDataProvider != null;
    this.pageBlockDataProvider = pageBlockDataProvider;
  }

  @Override
  public GetSelectedCityUseCase get() {
    // Argument order matches the use case constructor: city provider first, page block provider
    // second.
    return new GetSelectedCityUseCase(cityDataProvider.get(), pageBlockDataProvider.get());
  }

  public static Factory<GetSelectedCityUseCase> create(
      Provider<CityDataProvider> cityDataProvider,
      Provider<PageBlockDataProvider> pageBlockDataProvider) {
    return new GetSelectedCityUseCase_Factory(cityDataProvider, pageBlockDataProvider);
  }
}
