/*
 * Builds ConfigDataProvider instances for Dagger. Each get call pulls a value from each of the
 * four providers and passes them to the constructor. It then runs the members injector on the new
 * object, so constructor arguments are resolved before any field injection. create is the static
 * entry point that wraps the five dependencies into a factory.
 */
package ru.cybelio.parking.dataprovider.config;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

import ru.cybelio.parking.fitcore.localservice.LocalService;
import ru.cybelio.parking.fitcore.remoteservice.RemoteService;
import ru.cybelio.parking.services.datetime.DateTimeService;

public final class ConfigDataProvider_Factory implements Factory<ConfigDataProvider> {
  private final MembersInjector<ConfigDataProvider> membersInjector;
  private final Provider<RemoteService> remoteServiceProvider;
  private final Provider<LocalService> localServiceProvider;
  private final Provider<DateTimeService> dateTimeServiceProvider;
  private final Provider<Context> contextProvider;

  public ConfigDataProvider_Factory(
      MembersInjector<ConfigDataProvider> membersInjector,
      Provider<RemoteService> remoteServiceProvider,
      Provider<LocalService> localServiceProvider,
      Provider<DateTimeService> dateTimeServiceProvider,
      Provider<Context> contextProvider) {
    // These asserts run only when assertions are enabled; otherwise a null argument is stored and
    // only fails with a NullPointerException when get uses it.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert remoteServiceProvider != null;
    this.remoteServiceProvider = remoteServiceProvider;
    assert localServiceProvider != null;
    this.localServiceProvider = localServiceProvider;
    assert dateTimeServiceProvider != null;
    this.dateTimeServiceProvider = dateTimeServiceProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public ConfigDataProvider get() {
    // Each call constructs a new provider instance rather than reusing one.
    ConfigDataProvider instance = new ConfigDataProvider(
        remoteServiceProvider.get(),
        localServiceProvider.get(),
        dateTimeServiceProvider.get(),
        contextProvider.get());
    // Member injection runs after construction, so injected members are not yet available inside
    // the ConfigDataProvider constructor.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<ConfigDataProvider> create(
      MembersInjector<ConfigDataProvider> membersInjector,
      Provider<RemoteService> remoteServiceProvider,
      Provider<LocalService> localServiceProvider,
      Provider<DateTimeService> dateTimeServiceProvider,
      Provider<Context> contextProvider) {
    return new ConfigDataProvider_Factory(
        membersInjector, remoteServiceProvider, localServiceProvider, dateTimeServiceProvider, contextProvider);
  }
}
