/*
 * Adapts ParkingModule.providesBasicAuthService to the injector's Factory interface. Each get()
 * resolves a LocalStorageService and asks the module for a BasicAuthService built from it.
 */
package ru.cybelio.parking.di;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.cybelio.parking.services.auth.BasicAuthService;
import ru.cybelio.parking.services.storage.LocalStorageService;

public final class ParkingModule_ProvidesBasicAuthServiceFactory
    implements Factory<BasicAuthService> {
  private final ParkingModule module;
  private final Provider<LocalStorageService> localStorageServiceProvider;

  public ParkingModule_ProvidesBasicAuthServiceFactory(
      ParkingModule module,
      Provider<LocalStorageService> localStorageServiceProvider) {
    // Enforced only when assertions are enabled. With them off, a null argument surfaces later in
    // get() as a NullPointerException.
    assert module != null;
    this.module = module;
    assert localStorageServiceProvider != null;
    this.localStorageServiceProvider = localStorageServiceProvider;
  }

  @Override
  public BasicAuthService get() {
    // Builds a new AuthServiceImpl per call. It is distinct from the one
    // ParkingModule_ProvideAuthServiceFactory produces, although both factories take the same kind
    // of storage provider.
    BasicAuthService provided = module.providesBasicAuthService(localStorageServiceProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<BasicAuthService> create(
      ParkingModule module,
      Provider<LocalStorageService> localStorageServiceProvider) {
    return new ParkingModule_ProvidesBasicAuthServiceFactory(module, localStorageServiceProvider);
  }
}
