/*
 * Adapts ParkingModule.providesApplicationUpdateService to the injector's Factory interface. get()
 * resolves the application Context from its provider and hands it to the module, which builds the
 * update service.
 */
package ru.cybelio.parking.di;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.cybelio.parking.services.applicationupdate.ApplicationUpdateService;

public final class ParkingModule_ProvidesApplicationUpdateServiceFactory
    implements Factory<ApplicationUpdateService> {
  private final ParkingModule module;
  private final Provider<Context> applicationContextProvider;

  public ParkingModule_ProvidesApplicationUpdateServiceFactory(
      ParkingModule module,
      Provider<Context> applicationContextProvider) {
    // Checked only when assertions are enabled. With them off, a null module or provider surfaces
    // later as a NullPointerException in get().
    assert module != null;
    this.module = module;
    assert applicationContextProvider != null;
    this.applicationContextProvider = applicationContextProvider;
  }

  @Override
  public ApplicationUpdateService get() {
    // This factory does not cache, so two calls to get() yield two distinct
    // ApplicationUpdateServiceImpl objects.
    ApplicationUpdateService provided =
        module.providesApplicationUpdateService(applicationContextProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ApplicationUpdateService> create(
      ParkingModule module,
      Provider<Context> applicationContextProvider) {
    return new ParkingModule_ProvidesApplicationUpdateServiceFactory(
        module, applicationContextProvider);
  }
}
