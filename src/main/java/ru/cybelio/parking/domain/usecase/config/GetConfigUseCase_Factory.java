/*
 * Dagger Factory that builds a new GetConfigUseCase on every get(), asking the injected Provider
 * for a ConfigDataProvider at that moment.
 */
package ru.cybelio.parking.domain.usecase.config;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.cybelio.parking.dataprovider.config.ConfigDataProvider;

public final class GetConfigUseCase_Factory implements Factory<GetConfigUseCase> {
  private final Provider<ConfigDataProvider> configDataProvider;

  public GetConfigUseCase_Factory(Provider<ConfigDataProvider> configDataProvider) {  
    // The null check only runs when Java assertions are enabled; without them a null Provider
    // surfaces as a NullPointerException at get().
    assert configDataProvider != null;
    this.configDataProvider = configDataProvider;
  }

  @Override
  public GetConfigUseCase get() {  
    // The Provider is queried per construction, so whether use cases share one data provider
    // depends on that Provider.
    return new GetConfigUseCase(configDataProvider.get());
  }

  public static Factory<GetConfigUseCase> create(Provider<ConfigDataProvider> configDataProvider) {  
    return new GetConfigUseCase_Factory(configDataProvider);
  }
}
