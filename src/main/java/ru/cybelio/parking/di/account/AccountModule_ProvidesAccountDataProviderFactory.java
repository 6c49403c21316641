/*
 * Produces an AccountDataProvider by resolving five dependency providers and passing their values
 * to AccountModule.providesAccountDataProvider. The constructor stores the module and each
 * provider. On every call, get() resolves all of them in argument order and rejects a null result.
 * create is the static entry point. Whether instances are shared depends on whatever wraps this
 * factory, since get() itself caches nothing.
 */
package ru.cybelio.parking.di.account;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.cybelio.parking.dataprovider.account.AccountDataProvider;
import ru.cybelio.parking.fitcore.localservice.LocalService;
import ru.cybelio.parking.fitcore.remoteservice.RemoteService;
import ru.cybelio.parking.services.auth.BasicAuthService;
import ru.cybelio.parking.services.storage.LocalStorageService;

public final class AccountModule_ProvidesAccountDataProviderFactory implements Factory<AccountDataProvider> {
  private final AccountModule module;
  /**
   * Each provider field feeds one argument of the module method, and the fields are declared in
   * the same order as the parameters.
   */
  private final Provider<RemoteService> remoteServiceProvider;
  private final Provider<LocalService> localServiceProvider;
  private final Provider<BasicAuthService> authServiceProvider;
  private final Provider<LocalStorageService> localStorageServiceProvider;
  private final Provider<Context> applicationContextProvider;

  public AccountModule_ProvidesAccountDataProviderFactory(AccountModule module,
      Provider<RemoteService> remoteServiceProvider,
      Provider<LocalService> localServiceProvider,
      Provider<BasicAuthService> authServiceProvider,
      Provider<LocalStorageService> localStorageServiceProvider,
      Provider<Context> applicationContextProvider) {
    // These null checks fire only when JVM assertions are enabled; otherwise a null provider is
    // stored and fails only when get() dereferences it.
    assert module != null;
    this.module = module;
    assert remoteServiceProvider != null;
    this.remoteServiceProvider = remoteServiceProvider;
    assert localServiceProvider != null;
    this.localServiceProvider = localServiceProvider;
    assert authServiceProvider != null;
    this.authServiceProvider = authServiceProvider;
    assert localStorageServiceProvider != null;
    this.localStorageServiceProvider = localStorageServiceProvider;
    assert applicationContextProvider != null;
    this.applicationContextProvider = applicationContextProvider;
  }

  @Override
  public AccountDataProvider get() {
    // All five providers are resolved before the module is called, so an exception from any of
    // them propagates out of get() and the module method is never invoked.
    AccountDataProvider provided = module.providesAccountDataProvider(remoteServiceProvider.get(), localServiceProvider.get(), authServiceProvider.get(), localStorageServiceProvider.get(), applicationContextProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<AccountDataProvider> create(AccountModule module,
      Provider<RemoteService> remoteServiceProvider,
      Provider<LocalService> localServiceProvider,
      Provider<BasicAuthService> authServiceProvider,
      Provider<LocalStorageService> localStorageServiceProvider,
      Provider<Context> applicationContextProvider) {
    return new AccountModule_ProvidesAccountDataProviderFactory(module, remoteServiceProvider, localServiceProvider, authServiceProvider, localStorageServiceProvider, applicationContextProvider);
  }
}
