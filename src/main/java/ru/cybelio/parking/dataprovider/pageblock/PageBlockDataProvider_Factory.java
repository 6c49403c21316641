/*
 * Builds PageBlockDataProvider instances for Dagger. It holds one Provider for each constructor
 * argument plus a MembersInjector. get() asks each provider for a value in constructor order,
 * constructs the data provider, then runs member injection on it before returning it. The factory
 * keeps no instance itself, so each get() call constructs a new object.
 */
package ru.cybelio.parking.dataprovider.pageblock;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

import ru.cybelio.parking.fitcore.localservice.LocalService;
import ru.cybelio.parking.fitcore.remoteservice.RemoteService;
import ru.cybelio.parking.services.storage.LocalStorageService;

public final class PageBlockDataProvider_Factory implements Factory<PageBlockDataProvider> {
  private final MembersInjector<PageBlockDataProvider> membersInjector;
  private final Provider<LocalStorageService> localStorageServiceProvider;
  private final Provider<Context> contextProvider;
  private final Provider<RemoteService> remoteServiceProvider;
  private final Provider<LocalService> localServiceProvider;

  public PageBlockDataProvider_Factory(
      MembersInjector<PageBlockDataProvider> membersInjector,
      Provider<LocalStorageService> localStorageServiceProvider,
      Provider<Context> contextProvider,
      Provider<RemoteService> remoteServiceProvider,
      Provider<LocalService> localServiceProvider) {
    // These asserts check for null only when Java assertions are enabled. Otherwise a null
    // argument is stored and fails later, inside get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert localStorageServiceProvider != null;
    this.localStorageServiceProvider = localStorageServiceProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert remoteServiceProvider != null;
    this.remoteServiceProvider = remoteServiceProvider;
    assert localServiceProvider != null;
    this.localServiceProvider = localServiceProvider;
  }

  @Override
  public PageBlockDataProvider get() {
    // Arguments follow PageBlockDataProvider's parameter order: storage, context, remote, local. A
    // change to that constructor must be mirrored here.
    PageBlockDataProvider instance =
        new PageBlockDataProvider(
            localStorageServiceProvider.get(),
            contextProvider.get(),
            remoteServiceProvider.get(),
            localServiceProvider.get());
    // Member injection runs after construction, so injected members are set before the instance is
    // returned but are not available inside the constructor.
    membersInjector.injectMembers(instance);
    return instance;
  }

  /**
   * Static entry point that does the same as the constructor and returns the result typed as
   * Factory.
   */
  public static Factory<PageBlockDataProvider> create(
      MembersInjector<PageBlockDataProvider> membersInjector,
      Provider<LocalStorageService> localStorageServiceProvider,
      Provider<Context> contextProvider,
      Provider<RemoteService> remoteServiceProvider,
      Provider<LocalService> localServiceProvider) {
    return new PageBlockDataProvider_Factory(
        membersInjector,
        localStorageServiceProvider,
        contextProvider,
        remoteServiceProvider,
        localServiceProvider);
  }
}
