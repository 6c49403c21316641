/*
 * Adapts ParkingModule.providesDateTimeService to the injector's Factory interface. get() pulls a
 * LocalStorageService from its provider and passes it to the module, which wraps it in a
 * DateTimeServiceImpl.
 */
package ru.cybelio.parking.di;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.cybelio.parking.services.datetime.DateTimeService;
import ru.cybelio.parking.services.storage.LocalStorageService;

public final class ParkingModule_ProvidesDateTimeServiceFactory implements Factory<DateTimeService> {
  private final ParkingModule module;
  private final Provider<LocalStorageService> localStorageServiceProvider;

  public ParkingModule_ProvidesDateTimeServiceFactory(
      ParkingModule module,
      Provider<LocalStorageService> localStorageServiceProvider) {
    // Checked only when assertions are enabled. Otherwise a null argument shows up in get() as a
    // NullPointerException.
    assert module != null;
    this.module = module;
    assert localStorageServiceProvider != null;
    this.localStorageServiceProvider = localStorageServiceProvider;
  }

  @Override
  public DateTimeService get() {
    // Every call resolves storage again and builds a fresh DateTimeServiceImpl, because no caching
    // happens in this factory.
    DateTimeService provided = module.providesDateTimeService(localStorageServiceProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<DateTimeService> create(
      ParkingModule module,
      Provider<LocalStorageService> localStorageServiceProvider) {
    return new ParkingModule_ProvidesDateTimeServiceFactory(module, localStorageServiceProvider);
  }
}
