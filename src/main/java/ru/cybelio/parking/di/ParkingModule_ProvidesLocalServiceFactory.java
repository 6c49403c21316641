/*
 * Adapts ParkingModule.providesLocalService to the injector's Factory interface. Each get()
 * resolves the application Context and passes it to the module, which builds a LocalServiceImpl
 * from it.
 */
package ru.cybelio.parking.di;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.cybelio.parking.fitcore.localservice.LocalService;

public final class ParkingModule_ProvidesLocalServiceFactory implements Factory<LocalService> {
  private final ParkingModule module;
  private final Provider<Context> applicationContextProvider;

  public ParkingModule_ProvidesLocalServiceFactory(
      ParkingModule module,
      Provider<Context> applicationContextProvider) {
    // Checked only when assertions are enabled. Otherwise a null argument appears later as a
    // NullPointerException in get().
    assert module != null;
    this.module = module;
    assert applicationContextProvider != null;
    this.applicationContextProvider = applicationContextProvider;
  }

  @Override
  public LocalService get() {
    // No caching happens here: each call yields a new LocalServiceImpl.
    LocalService provided = module.providesLocalService(applicationContextProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<LocalService> create(
      ParkingModule module,
      Provider<Context> applicationContextProvider) {
    return new ParkingModule_ProvidesLocalServiceFactory(module, applicationContextProvider);
  }
}
