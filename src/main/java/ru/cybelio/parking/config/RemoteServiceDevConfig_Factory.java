/*
 * Dagger factory that builds a RemoteServiceDevConfig from a ParkingConfig provider. Each get()
 * pulls a config from the provider and constructs a new instance, with no caching in this class.
 * The static create method is a shortcut for the constructor.
 */
package ru.cybelio.parking.config;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RemoteServiceDevConfig_Factory implements Factory<RemoteServiceDevConfig> {
  private final Provider<ParkingConfig> parkingConfigProvider;

  public RemoteServiceDevConfig_Factory(Provider<ParkingConfig> parkingConfigProvider) {
    assert parkingConfigProvider != null;
    this.parkingConfigProvider = parkingConfigProvider;
  }

  @Override
  public RemoteServiceDevConfig get() {
    return new RemoteServiceDevConfig(parkingConfigProvider.get());
  }

  public static Factory<RemoteServiceDevConfig> create(Provider<ParkingConfig> parkingConfigProvider) {
    return new RemoteServiceDevConfig_Factory(parkingConfigProvider);
  }
}
