/*
 * Supplies a RemoteService on demand: each get() takes a RemoteServiceConfig from its provider,
 * passes it to ParkingModule.providesRemoteService and rejects a null result.
 * DaggerAccountComponent obtains this factory through create and wraps it in a ScopedProvider, so
 * there the service is built once.
 */
package ru.cybelio.parking.di;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.cybelio.parking.fitcore.remoteservice.RemoteService;
import ru.cybelio.parking.fitcore.remoteserviceconfig.RemoteServiceConfig;

public final class ParkingModule_ProvidesRemoteServiceFactory implements Factory<RemoteService> {
  private final ParkingModule module;
  private final Provider<RemoteServiceConfig> remoteServiceConfigProvider;

  public ParkingModule_ProvidesRemoteServiceFactory(ParkingModule module,
      Provider<RemoteServiceConfig> remoteServiceConfigProvider) {
    // These checks run only when JVM assertions are enabled; without them a null is stored and
    // fails later, when get() dereferences it.
    assert module != null;
    this.module = module;
    assert remoteServiceConfigProvider != null;
    this.remoteServiceConfigProvider = remoteServiceConfigProvider;
  }

  @Override
  public RemoteService get() {
    RemoteService provided = module.providesRemoteService(remoteServiceConfigProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<RemoteService> create(ParkingModule module,
      Provider<RemoteServiceConfig> remoteServiceConfigProvider) {
    return new ParkingModule_ProvidesRemoteServiceFactory(module, remoteServiceConfigProvider);
  }
}
