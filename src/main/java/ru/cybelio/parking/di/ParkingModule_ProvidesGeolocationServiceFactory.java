/*
 * Wraps ParkingModule's geolocation-service method as a factory. Each get() calls the module again
 * and rejects a null result with a NullPointerException.
 */
package ru.cybelio.parking.di;

import ru.cybelio.parking.services.geolocation.GeolocationService;

import dagger.internal.Factory;

public final class ParkingModule_ProvidesGeolocationServiceFactory implements Factory<GeolocationService> {
  private final ParkingModule module;

  public ParkingModule_ProvidesGeolocationServiceFactory(ParkingModule module) {
    // This check is skipped when assertions are off, so a null module would surface only as a
    // NullPointerException inside get().
    assert module != null;
    this.module = module;
  }

  @Override
  public GeolocationService get() {
    GeolocationService provided = module.providesGeolocationService();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<GeolocationService> create(ParkingModule module) {
    return new ParkingModule_ProvidesGeolocationServiceFactory(module);
  }
}
