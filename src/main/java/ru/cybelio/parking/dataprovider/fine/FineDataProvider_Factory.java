/*
 * Builds FineDataProvider instances for Dagger. Each get() takes a fresh value from the context,
 * auth, remote and local providers, calls the constructor, and then runs the members injector on
 * the new object. create is a static shorthand for the constructor. The factory caches nothing, so
 * every get() returns a new provider built from whatever the four providers return at that moment.
 */
package ru.cybelio.parking.dataprovider.fine;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

import ru.cybelio.parking.fitcore.localservice.LocalService;
import ru.cybelio.parking.fitcore.remoteservice.RemoteService;
import ru.cybelio.parking.services.auth.BasicAuthService;

public final class FineDataProvider_Factory implements Factory<FineDataProvider> {
  private final MembersInjector<FineDataProvider> membersInjector;
  private final Provider<Context> contextProvider;
  private final Provider<BasicAuthService> authServiceProvider;
  private final Provider<RemoteService> remoteServiceProvider;
  private final Provider<LocalService> localServiceProvider;

  public FineDataProvider_Factory(
      MembersInjector<FineDataProvider> membersInjector,
      Provider<Context> contextProvider,
      Provider<BasicAuthService> authServiceProvider,
      Provider<RemoteService> remoteServiceProvider,
      Provider<LocalService> localServiceProvider) {
    // These asserts run only when Java assertions are enabled; otherwise a null provider is
    // accepted here and fails later, inside get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert authServiceProvider != null;
    this.authServiceProvider = authServiceProvider;
    assert remoteServiceProvider != null;
    this.remoteServiceProvider = remoteServiceProvider;
    assert localServiceProvider != null;
    this.localServiceProvider = localServiceProvider;
  }

  @Override
  public FineDataProvider get() {
    FineDataProvider instance =
        new FineDataProvider(
            contextProvider.get(),
            authServiceProvider.get(),
            remoteServiceProvider.get(),
            localServiceProvider.get());
    // Member injection runs after construction, so injected members are not yet set while the
    // constructor runs.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<FineDataProvider> create(
      MembersInjector<FineDataProvider> membersInjector,
      Provider<Context> contextProvider,
      Provider<BasicAuthService> authServiceProvider,
      Provider<RemoteService> remoteServiceProvider,
      Provider<LocalService> localServiceProvider) {
    return new FineDataProvider_Factory(
        membersInjector,
        contextProvider,
        authServiceProvider,
        remoteServiceProvider,
        localServiceProvider);
  }
}
