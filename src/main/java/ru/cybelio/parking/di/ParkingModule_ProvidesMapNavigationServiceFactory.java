/*
 * Exposes ParkingModule's MapNavigationService as a factory. It calls the module on each get() and
 * turns a null result into a NullPointerException instead of passing it on.
 */
package ru.cybelio.parking.di;

import ru.cybelio.parking.fitcore.mapnavigationapps.MapNavigationService;

import dagger.internal.Factory;

public final class ParkingModule_ProvidesMapNavigationServiceFactory implements Factory<MapNavigationService> {
  private final ParkingModule module;

  public ParkingModule_ProvidesMapNavigationServiceFactory(ParkingModule module) {
    assert module != null;
    // The assert is disabled by default, so nothing stops a null module here. The failure then
    // shows up in get().
    this.module = module;
  }

  @Override
  public MapNavigationService get() {
    MapNavigationService provided = module.providesMapNavigationService();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<MapNavigationService> create(ParkingModule module) {
    return new ParkingModule_ProvidesMapNavigationServiceFactory(module);
  }
}
