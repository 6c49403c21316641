/*
 * Dagger factory for ReservationsDataProvider. It holds one provider per constructor argument plus
 * a members injector. get pulls each dependency from its provider, calls the constructor, then
 * runs member injection on the result. create is the static entry point that wires these together.
 */
package ru.cybelio.parking.dataprovider.reservation;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

import ru.cybelio.parking.fitcore.localservice.LocalService;
import ru.cybelio.parking.fitcore.remoteservice.RemoteService;
import ru.cybelio.parking.services.auth.BasicAuthService;
import ru.cybelio.parking.services.storage.LocalStorageService;

public final class ReservationsDataProvider_Factory implements
    Factory<ReservationsDataProvider> {
  private final MembersInjector<ReservationsDataProvider> membersInjector;
  private final Provider<RemoteService> remoteServiceProvider;
  private final Provider<LocalService> localServiceProvider;
  private final Provider<LocalStorageService> localStorageServiceProvider;
  private final Provider<BasicAuthService> authServiceProvider;
  private final Provider<Context> contextProvider;

  /**
   * Each argument is checked with assert, which fails only when Java assertions are enabled;
   * otherwise a null argument surfaces later as a NullPointerException in get.
   */
  public ReservationsDataProvider_Factory(
      MembersInjector<ReservationsDataProvider> membersInjector,
      Provider<RemoteService> remoteServiceProvider,
      Provider<LocalService> localServiceProvider,
      Provider<LocalStorageService> localStorageServiceProvider,
      Provider<BasicAuthService> authServiceProvider,
      Provider<Context> contextProvider) {  assert membersInjector != null;
    this.membersInjector = membersInjector;  assert remoteServiceProvider != null;
    this.remoteServiceProvider = remoteServiceProvider;  assert localServiceProvider != null;
    this.localServiceProvider = localServiceProvider;  assert localStorageServiceProvider != null;
    this.localStorageServiceProvider = localStorageServiceProvider;  assert authServiceProvider != null;
    this.authServiceProvider = authServiceProvider;  assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public ReservationsDataProvider get() {
    // The argument order must match the ReservationsDataProvider constructor: remote service,
    // local service, storage service, auth service, context.
    ReservationsDataProvider instance = new ReservationsDataProvider(
        remoteServiceProvider.get(), localServiceProvider.get(), localStorageServiceProvider.get(), authServiceProvider.get(), contextProvider.get());
    // Members are injected after construction, so injected fields and methods are not yet set
    // while the constructor runs.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<ReservationsDataProvider> create(
      MembersInjector<ReservationsDataProvider> membersInjector,
      Provider<RemoteService> remoteServiceProvider,
      Provider<LocalService> localServiceProvider,
      Provider<LocalStorageService> localStorageServiceProvider,
      Provider<BasicAuthService> authServiceProvider,
      Provider<Context> contextProvider) {
    return new ReservationsDataProvider_Factory(
        membersInjector, remoteServiceProvider, localServiceProvider, localStorageServiceProvider, authServiceProvider, contextProvider);
  }
}
