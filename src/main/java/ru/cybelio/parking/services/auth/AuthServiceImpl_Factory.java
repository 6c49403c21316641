/*
 * Builds a new AuthServiceImpl on every get call, taking the LocalStorageService from the provider
 * it holds at that moment. create is a static shortcut for the constructor.
 */
package ru.cybelio.parking.services.auth;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.cybelio.parking.services.storage.LocalStorageService;

public final class AuthServiceImpl_Factory implements Factory<AuthServiceImpl> {
  private final Provider<LocalStorageService> localStorageServiceProvider;

  public AuthServiceImpl_Factory(Provider<LocalStorageService> localStorageServiceProvider) {
    // The assert runs only when assertions are enabled; otherwise a null provider fails at the
    // first get.
    assert localStorageServiceProvider != null;
    this.localStorageServiceProvider = localStorageServiceProvider;
  }

  @Override
  public AuthServiceImpl get() {
    return new AuthServiceImpl(localStorageServiceProvider.get());
  }

  public static Factory<AuthServiceImpl> create(
      Provider<LocalStorageService> localStorageServiceProvider) {
    return new AuthServiceImpl_Factory(localStorageServiceProvider);
  }
}
