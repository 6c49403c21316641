/*
 * Dagger factory for ZoneDataProvider. get() draws a RemoteService, a LocalService and a Context
 * from their providers and constructs the data provider with them. It then applies the members
 * injector and returns the result.
 */
package ru.cybelio.parking.dataprovider.zone;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

import ru.cybelio.parking.fitcore.localservice.LocalService;
import ru.cybelio.parking.fitcore.remoteservice.RemoteService;

public final class ZoneDataProvider_Factory implements Factory<ZoneDataProvider> {
  private final MembersInjector<ZoneDataProvider> membersInjector;
  private final Provider<RemoteService> remoteServiceProvider;
private final Provider<LocalService> localServiceProvider;
/**
 * Supplies the Context that ZoneDataProvider keeps for content resolver access and for the loaders
 * and handlers it creates.
 */
private final Provider<Context> contextProvider;

  public ZoneDataProvider_Factory(
      MembersInjector<ZoneDataProvider> membersInjector, Provider<RemoteService> remoteServiceProvider, Provider<LocalService> localServiceProvider, Provider<Context> contextProvider) {  
    // These asserts check arguments only when assertions are enabled at runtime. With assertions
    // off, a null provider is stored and fails later in get().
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
  public ZoneDataProvider get() {  
    // There is no caching: every call builds a separate ZoneDataProvider from fresh provider
    // values.
    ZoneDataProvider instance = new ZoneDataProvider(remoteServiceProvider.get(), localServiceProvider.get(), contextProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<ZoneDataProvider> create(
      MembersInjector<ZoneDataProvider> membersInjector, Provider<RemoteService> remoteServiceProvider, Provider<LocalService> localServiceProvider, Provider<Context> contextProvider) {  
    return new ZoneDataProvider_Factory(membersInjector, remoteServiceProvider, localServiceProvider, contextProvider);
  }
}
