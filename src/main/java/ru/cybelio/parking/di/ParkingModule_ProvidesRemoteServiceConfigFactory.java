/*
 * Adapts ParkingModule.providesRemoteServiceConfig to the injector's Factory interface. get()
 * resolves the current ParkingConfig and has the module turn it into a RemoteServiceConfig.
 */
package ru.cybelio.parking.di;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.cybelio.parking.config.ParkingConfig;
import ru.cybelio.parking.fitcore.remoteserviceconfig.RemoteServiceConfig;

public final class ParkingModule_ProvidesRemoteServiceConfigFactory
    implements Factory<RemoteServiceConfig> {
  private final ParkingModule module;
  private final Provider<ParkingConfig> parkingConfigProvider;

  public ParkingModule_ProvidesRemoteServiceConfigFactory(
      ParkingModule module,
      Provider<ParkingConfig> parkingConfigProvider) {
    // Checked only when assertions are enabled. With them off, a null argument surfaces in get()
    // as a NullPointerException.
    assert module != null;
    this.module = module;
    assert parkingConfigProvider != null;
    this.parkingConfigProvider = parkingConfigProvider;
  }

  @Override
  public RemoteServiceConfig get() {
    // The ParkingConfig comes from the build-target switch, so the chosen city decides the
    // settings that RemoteServiceProdConfig is built from. A new config object is made on every
    // call.
    RemoteServiceConfig provided =
        module.providesRemoteServiceConfig(parkingConfigProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<RemoteServiceConfig> create(
      ParkingModule module,
      Provider<ParkingConfig> parkingConfigProvider) {
    return new ParkingModule_ProvidesRemoteServiceConfigFactory(module, parkingConfigProvider);
  }
}
