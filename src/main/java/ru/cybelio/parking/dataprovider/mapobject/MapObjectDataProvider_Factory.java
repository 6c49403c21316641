/*
 * Builds MapObjectDataProvider instances for Dagger. Every get() asks each of the four Providers
 * for a value and calls the constructor with the remote service, local service, category data
 * provider and context, in that order. It then runs the MembersInjector on the result. No instance
 * is cached here, so each call yields a new MapObjectDataProvider.
 */
package ru.cybelio.parking.dataprovider.mapobject;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

import ru.cybelio.parking.dataprovider.category.CategoryDataProvider;
import ru.cybelio.parking.fitcore.localservice.LocalService;
import ru.cybelio.parking.fitcore.remoteservice.RemoteService;

public final class MapObjectDataProvider_Factory implements Factory<MapObjectDataProvider> {
  private final MembersInjector<MapObjectDataProvider> membersInjector;

  private final Provider<RemoteService> remoteServiceProvider;

  private final Provider<LocalService> localServiceProvider;

  private final Provider<CategoryDataProvider> categoryDataProvider;

  private final Provider<Context> contextProvider;

  public MapObjectDataProvider_Factory(
      MembersInjector<MapObjectDataProvider> membersInjector,
      Provider<RemoteService> remoteServiceProvider,
      Provider<LocalService> localServiceProvider,
      Provider<CategoryDataProvider> categoryDataProvider,
      Provider<Context> contextProvider) {
    // These checks run only with assertions enabled; when they are off, a null Provider surfaces
    // as a NullPointerException at get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert remoteServiceProvider != null;
    this.remoteServiceProvider = remoteServiceProvider;
    assert localServiceProvider != null;
    this.localServiceProvider = localServiceProvider;
    assert categoryDataProvider != null;
    this.categoryDataProvider = categoryDataProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public MapObjectDataProvider get() {
    MapObjectDataProvider instance =
        new MapObjectDataProvider(
            remoteServiceProvider.get(),
            localServiceProvider.get(),
            categoryDataProvider.get(),
            contextProvider.get());
    // Member injection happens after the constructor, so members set this way are unavailable
    // inside it.
    membersInjector.injectMembers(instance);
    return instance;
  }

  /**
   * Static factory method equivalent to calling the constructor, returning the result typed as
   * Factory<MapObjectDataProvider>.
   */
  public static Factory<MapObjectDataProvider> create(
      MembersInjector<MapObjectDataProvider> membersInjector,
      Provider<RemoteService> remoteServiceProvider,
      Provider<LocalService> localServiceProvider,
      Provider<CategoryDataProvider> categoryDataProvider,
      Provider<Context> contextProvider) {
    return new MapObjectDataProvider_Factory(
        membersInjector,
        remoteServiceProvider,
        localServiceProvider,
        categoryDataProvider,
        contextProvider);
  }
}
