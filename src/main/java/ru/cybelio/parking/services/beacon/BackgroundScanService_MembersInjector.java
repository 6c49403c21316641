/*
 * Sets the two injected fields of a BackgroundScanService. After the Service supertype injector
 * runs, beaconHandler and parkingConfig each come from their own provider, which is asked again
 * for every instance.
 */
package ru.cybelio.parking.services.beacon;

import android.app.Service;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.cybelio.parking.config.ParkingConfig;

public final class BackgroundScanService_MembersInjector implements MembersInjector<BackgroundScanService> {
  private final MembersInjector<Service> supertypeInjector;
  private final Provider<BeaconHandler> beaconHandlerProvider;
  private final Provider<ParkingConfig> parkingConfigProvider;

  public BackgroundScanService_MembersInjector(
      MembersInjector<Service> supertypeInjector,
      Provider<BeaconHandler> beaconHandlerProvider,
      Provider<ParkingConfig> parkingConfigProvider) {
    // These asserts catch null providers only when assertions are enabled at runtime.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert beaconHandlerProvider != null;
    this.beaconHandlerProvider = beaconHandlerProvider;
    assert parkingConfigProvider != null;
    this.parkingConfigProvider = parkingConfigProvider;
  }

  @Override
  public void injectMembers(BackgroundScanService instance) {
    // Injecting into null fails at once with a NullPointerException instead of partway through.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype runs first, then this class's fields in the order they are declared.
    supertypeInjector.injectMembers(instance);
    instance.beaconHandler = beaconHandlerProvider.get();
    instance.parkingConfig = parkingConfigProvider.get();
  }

  public static MembersInjector<BackgroundScanService> create(
      MembersInjector<Service> supertypeInjector,
      Provider<BeaconHandler> beaconHandlerProvider,
      Provider<ParkingConfig> parkingConfigProvider) {
    // A static factory that does the same as the constructor.
    return new BackgroundScanService_MembersInjector(supertypeInjector, beaconHandlerProvider, parkingConfigProvider);
  }
}
