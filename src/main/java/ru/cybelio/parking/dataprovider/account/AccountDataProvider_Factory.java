/*
 * Builds an AccountDataProvider for Dagger. Each get() asks each of the five providers for a
 * value, passes the values to the @Inject constructor in its parameter order, then runs the
 * members injector on the new instance before returning it. The static create method is shorthand
 * for calling the constructor.
 */
package ru.cybelio.parking.dataprovider.account;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

import ru.cybelio.parking.fitcore.localservice.LocalService;
import ru.cybelio.parking.fitcore.remoteservice.RemoteService;
import ru.cybelio.parking.services.auth.BasicAuthService;
import ru.cybelio.parking.services.storage.LocalStorageService;

public final class AccountDataProvider_Factory implements Factory<AccountDataProvider> {
  private final MembersInjector<AccountDataProvider> membersInjector;
  private final Provider<RemoteService> remoteServiceProvider;
  private final Provider<LocalService> localServiceProvider;
  private final Provider<BasicAuthService> authServiceProvider;
  private final Provider<LocalStorageService> localStorageServiceProvider;
  private final Provider<Context> contextProvider;

  public AccountDataProvider_Factory(
      MembersInjector<AccountDataProvider> membersInjector,
      Provider<RemoteService> remoteServiceProvider,
      Provider<LocalService> localServiceProvider,
      Provider<BasicAuthService> authServiceProvider,
      Provider<LocalStorageService> localStorageServiceProvider,
      Provider<Context> contextProvider) {
    // These null checks run only when Java assertions are enabled; otherwise a null provider fails
    // later, inside get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert remoteServiceProvider != null;
    this.remoteServiceProvider = remoteServiceProvider;
    assert localServiceProvider != null;
    this.localServiceProvider = localServiceProvider;
    assert authServiceProvider != null;
    this.authServiceProvider = authServiceProvider;
    assert localStorageServiceProvider != null;
    this.localStorageServiceProvider = localStorageServiceProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public AccountDataProvider get() {
    // The argument order must match AccountDataProvider's constructor: remote service, local
    // service, auth service, local storage, context.
    AccountDataProvider instance =
        new AccountDataProvider(
            remoteServiceProvider.get(),
            localServiceProvider.get(),
            authServiceProvider.get(),
            localStorageServiceProvider.get(),
            contextProvider.get());
    // Member injection runs after construction, so injected fields are not yet set while the
    // constructor body runs.
    membersInjector.injectMembers(instance);
    return instance;
  }

  /**
   * Returns the new factory typed as the Factory interface. It takes the same six arguments as the
   * constructor, with the same non-null requirement.
   */
  public static Factory<AccountDataProvider> create(
      MembersInjector<AccountDataProvider> membersInjector,
      Provider<RemoteService> remoteServiceProvider,
      Provider<LocalService> localServiceProvider,
      Provider<BasicAuthService> authServiceProvider,
      Provider<LocalStorageService> localStorageServiceProvider,
      Provider<Context> contextProvider) {
    return new AccountDataProvider_Factory(
        membersInjector,
        remoteServiceProvider,
        localServiceProvider,
        authServiceProvider,
        localStorageServiceProvider,
        contextProvider);
  }
}
