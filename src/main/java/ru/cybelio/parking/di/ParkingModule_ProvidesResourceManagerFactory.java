/*
 * Supplies a ResourceManager on demand by taking the application Context from its provider and
 * passing it to ParkingModule.providesResourceManager. Nothing is cached here: each get() calls
 * the module method again.
 */
package ru.cybelio.parking.di;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.cybelio.parking.services.resources.ResourceManager;

public final class ParkingModule_ProvidesResourceManagerFactory implements Factory<ResourceManager> {
  private final ParkingModule module;
  private final Provider<Context> applicationContextProvider;

  public ParkingModule_ProvidesResourceManagerFactory(ParkingModule module,
      Provider<Context> applicationContextProvider) {
    assert module != null;
    this.module = module;
    assert applicationContextProvider != null;
    this.applicationContextProvider = applicationContextProvider;
  }

  @Override
  public ResourceManager get() {
    ResourceManager provided = module.providesResourceManager(applicationContextProvider.get());
    // A null from the module becomes an immediate NullPointerException, because the provides
    // method is not marked @Nullable and callers rely on getting a value.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ResourceManager> create(ParkingModule module,
      Provider<Context> applicationContextProvider) {
    return new ParkingModule_ProvidesResourceManagerFactory(module, applicationContextProvider);
  }
}
