/*
 * Creates GeoCodeDataProvider instances for Dagger. Each get() pulls a value from the remote
 * service, local service and config providers, passes them to the constructor, then lets the
 * MembersInjector fill any injectable members. Nothing is cached here, so every get() returns a
 * new provider object, and whether its dependencies are shared depends on what each Provider
 * returns.
 */
package ru.cybelio.parking.dataprovider.geocode;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

import ru.cybelio.parking.fitcore.localservice.LocalService;
import ru.cybelio.parking.fitcore.remoteservice.RemoteService;
import ru.cybelio.parking.fitcore.remoteserviceconfig.RemoteServiceConfig;

public final class GeoCodeDataProvider_Factory implements Factory<GeoCodeDataProvider> {
  private final MembersInjector<GeoCodeDataProvider> membersInjector;

  private final Provider<RemoteService> remoteServiceProvider;

  private final Provider<LocalService> localServiceProvider;

  private final Provider<RemoteServiceConfig> remoteServiceConfigProvider;

  public GeoCodeDataProvider_Factory(
      MembersInjector<GeoCodeDataProvider> membersInjector,
      Provider<RemoteService> remoteServiceProvider,
      Provider<LocalService> localServiceProvider,
      Provider<RemoteServiceConfig> remoteServiceConfigProvider) {
    // These checks run only when the JVM has assertions enabled; otherwise a null argument is
    // stored and surfaces as a NullPointerException at get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert remoteServiceProvider != null;
    this.remoteServiceProvider = remoteServiceProvider;
    assert localServiceProvider != null;
    this.localServiceProvider = localServiceProvider;
    assert remoteServiceConfigProvider != null;
    this.remoteServiceConfigProvider = remoteServiceConfigProvider;
  }

  @Override
  public GeoCodeDataProvider get() {
    GeoCodeDataProvider instance =
        new GeoCodeDataProvider(
            remoteServiceProvider.get(),
            localServiceProvider.get(),
            remoteServiceConfigProvider.get());
    // Member injection runs after construction, so fields injected this way are not yet set while
    // the constructor runs.
    membersInjector.injectMembers(instance);
    return instance;
  }

  /**
   * Static entry point taking the same arguments as the constructor and returning the result typed
   * as the Factory interface.
   */
  public static Factory<GeoCodeDataProvider> create(
      MembersInjector<GeoCodeDataProvider> membersInjector,
      Provider<RemoteService> remoteServiceProvider,
      Provider<LocalService> localServiceProvider,
      Provider<RemoteServiceConfig> remoteServiceConfigProvider) {
    return new GeoCodeDataProvider_Factory(
        membersInjector, remoteServiceProvider, localServiceProvider, remoteServiceConfigProvider);
  }
}
