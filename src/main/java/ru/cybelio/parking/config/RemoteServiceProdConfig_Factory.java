/*
 * Dagger factory for RemoteServiceProdConfig. Every get() asks the ParkingConfig provider for a
 * value and passes it to a newly constructed config, so any scoping comes from the provider. The
 * null check is an assert that runs only when assertions are enabled.
 */
package ru.cybelio.parking.config;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RemoteServiceProdConfig_Factory implements Factory<RemoteServiceProdConfig> {
  private final Provider<ParkingConfig> parkingConfigProvider;

  public RemoteServiceProdConfig_Factory(Provider<ParkingConfig> parkingConfigProvider) {
    assert parkingConfigProvider != null;
    this.parkingConfigProvider = parkingConfigProvider;
  }

  @Override
  public RemoteServiceProdConfig get() {
    return new RemoteServiceProdConfig(parkingConfigProvider.get());
  }

  public static Factory<RemoteServiceProdConfig> create(Provider<ParkingConfig> parkingConfigProvider) {
    return new RemoteServiceProdConfig_Factory(parkingConfigProvider);
  }
}
