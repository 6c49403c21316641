/*
 * Adapts ParkingModule.provideAuthService to the injector's Factory interface. It holds the module
 * and a LocalStorageService provider, and each get() resolves the storage service and passes it to
 * the module.
 */
package ru.cybelio.parking.di;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.cybelio.parking.services.auth.AuthService;
import ru.cybelio.parking.services.storage.LocalStorageService;

public final class ParkingModule_ProvideAuthServiceFactory implements Factory<AuthService> {
  private final ParkingModule module;
  private final Provider<LocalStorageService> localStorageServiceProvider;

  public ParkingModule_ProvideAuthServiceFactory(
      ParkingModule module,
      Provider<LocalStorageService> localStorageServiceProvider) {
    // These asserts run only when assertions are enabled. Otherwise a null is stored and the
    // failure appears later, as a NullPointerException inside get().
    assert module != null;
    this.module = module;
    assert localStorageServiceProvider != null;
    this.localStorageServiceProvider = localStorageServiceProvider;
  }

  @Override
  public AuthService get() {
    // Nothing is cached here: every call invokes the module method, which builds a new
    // AuthServiceImpl.
    AuthService provided = module.provideAuthService(localStorageServiceProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<AuthService> create(
      ParkingModule module,
      Provider<LocalStorageService> localStorageServiceProvider) {
    return new ParkingModule_ProvideAuthServiceFactory(module, localStorageServiceProvider);
  }
}
