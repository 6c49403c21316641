/*
 * Builds PagesDataProvider instances for Dagger. get() pulls a RemoteService, LocalService and
 * Context from their providers, passes them to the @Inject constructor, and then runs the members
 * injector on the new instance. The static create method only wraps the constructor.
 */
package ru.cybelio.parking.dataprovider.pages;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

import ru.cybelio.parking.fitcore.localservice.LocalService;
import ru.cybelio.parking.fitcore.remoteservice.RemoteService;

public final class PagesDataProvider_Factory implements Factory<PagesDataProvider> {
  private final MembersInjector<PagesDataProvider> membersInjector;

  private final Provider<RemoteService> remoteServiceProvider;

  private final Provider<LocalService> localServiceProvider;

  private final Provider<Context> contextProvider;

  public PagesDataProvider_Factory(
      MembersInjector<PagesDataProvider> membersInjector,
      Provider<RemoteService> remoteServiceProvider,
      Provider<LocalService> localServiceProvider,
      Provider<Context> contextProvider) {
    // These asserts run only when assertions are enabled. Otherwise a null provider is stored and
    // fails later, when get() calls it.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert remoteServiceProvider != null;
    this.remoteServiceProvider = remoteServiceProvider;
    assert localServiceProvider != null;
    this.localServiceProvider = localServiceProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public PagesDataProvider get() {
    PagesDataProvider instance =
        new PagesDataProvider(
            remoteServiceProvider.get(), localServiceProvider.get(), contextProvider.get());
    // Injection of members runs after construction, so whatever fields or methods the injector
    // handles are filled only once the constructor has finished.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<PagesDataProvider> create(
      MembersInjector<PagesDataProvider> membersInjector,
      Provider<RemoteService> remoteServiceProvider,
      Provider<LocalService> localServiceProvider,
      Provider<Context> contextProvider) {
    return new PagesDataProvider_Factory(
        membersInjector, remoteServiceProvider, localServiceProvider, contextProvider);
  }
}
