/*
 * Creates a new BeaconHandler on every get call, taking the Context, ParkingConfig and
 * LocalStorageService from their providers at that moment and passing them in constructor order.
 */
package ru.cybelio.parking.services.beacon;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.cybelio.parking.config.ParkingConfig;
import ru.cybelio.parking.services.storage.LocalStorageService;

public final class BeaconHandler_Factory implements Factory<BeaconHandler> {
  private final Provider<Context> contextProvider;
  private final Provider<ParkingConfig> parkingConfigProvider;
  private final Provider<LocalStorageService> localStorageServiceProvider;

  public BeaconHandler_Factory(
      Provider<Context> contextProvider,
      Provider<ParkingConfig> parkingConfigProvider,
      Provider<LocalStorageService> localStorageServiceProvider) {
    // These asserts run only when assertions are enabled; otherwise a null provider fails at the
    // first get.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert parkingConfigProvider != null;
    this.parkingConfigProvider = parkingConfigProvider;
    assert localStorageServiceProvider != null;
    this.localStorageServiceProvider = localStorageServiceProvider;
  }

  @Override
  public BeaconHandler get() {
    // Each call builds a new object, so two gets return separate handlers that share only what the
    // providers return.
    return new BeaconHandler(
        contextProvider.get(), parkingConfigProvider.get(), localStorageServiceProvider.get());
  }

  public static Factory<BeaconHandler> create(
      Provider<Context> contextProvider,
      Provider<ParkingConfig> parkingConfigProvider,
      Provider<LocalStorageService> localStorageServiceProvider) {
    // A static shortcut that does the same as the constructor.
    return new BeaconHandler_Factory(contextProvider, parkingConfigProvider, localStorageServiceProvider);
  }
}
