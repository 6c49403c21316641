/*
 * Exposes ParkingModule's GoogleDirectionsService as a factory. No instance is cached here; every
 * get() asks the module anew, and a null answer throws.
 */
package ru.cybelio.parking.di;

import ru.cybelio.parking.services.geolocation.GoogleDirectionsService;

import dagger.internal.Factory;

public final class ParkingModule_ProvidesGoogleDirectionsServiceFactory implements Factory<GoogleDirectionsService> {
  private final ParkingModule module;

  public ParkingModule_ProvidesGoogleDirectionsServiceFactory(ParkingModule module) {
    assert module != null;
    // The assert guards only runs with assertions enabled. Without them, a null module is stored
    // and fails on the first get().
    this.module = module;
  }

  @Override
  public GoogleDirectionsService get() {
    GoogleDirectionsService provided = module.providesGoogleDirectionsService();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<GoogleDirectionsService> create(ParkingModule module) {
    return new ParkingModule_ProvidesGoogleDirectionsServiceFactory(module);
  }
}
