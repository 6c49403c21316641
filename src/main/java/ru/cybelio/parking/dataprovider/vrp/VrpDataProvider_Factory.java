/*
 * Dagger factory that builds VrpDataProvider instances. get() pulls a RemoteService and a
 * LocalService from their providers and calls the constructor. It then runs the members injector
 * on the new object before returning it.
 */
package ru.cybelio.parking.dataprovider.vrp;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

import ru.cybelio.parking.fitcore.localservice.LocalService;
import ru.cybelio.parking.fitcore.remoteservice.RemoteService;

public final class VrpDataProvider_Factory implements Factory<VrpDataProvider> {
  private final MembersInjector<VrpDataProvider> membersInjector;
  private final Provider<RemoteService> remoteServiceProvider;
private final Provider<LocalService> localServiceProvider;

  public VrpDataProvider_Factory(
      MembersInjector<VrpDataProvider> membersInjector, Provider<RemoteService> remoteServiceProvider, Provider<LocalService> localServiceProvider) {  
    // These asserts reject null arguments only when JVM assertions are enabled. Otherwise nulls
    // are stored as given.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert remoteServiceProvider != null;
    this.remoteServiceProvider = remoteServiceProvider;
    assert localServiceProvider != null;
    this.localServiceProvider = localServiceProvider;
  }

  @Override
  public VrpDataProvider get() {  
    // Each call creates a new instance and asks both providers afresh. Constructor injection runs
    // before member injection, so injected fields are set only after the constructor has returned.
    VrpDataProvider instance = new VrpDataProvider(remoteServiceProvider.get(), localServiceProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<VrpDataProvider> create(
      MembersInjector<VrpDataProvider> membersInjector, Provider<RemoteService> remoteServiceProvider, Provider<LocalService> localServiceProvider) {  
    return new VrpDataProvider_Factory(membersInjector, remoteServiceProvider, localServiceProvider);
  }
}
