/*
 * Fills a ParkingDetailFragment through Dagger's MembersInjector. The base-class injector fills
 * inherited fields first, then three providers set the authentication service, map navigation
 * service and config data provider.
 */
package ru.cybelio.parking.ui.fragment.parking;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.cybelio.parking.dataprovider.config.ConfigDataProvider;
import ru.cybelio.parking.fitcore.mapnavigationapps.MapNavigationService;
import ru.cybelio.parking.services.auth.BasicAuthService;
import ru.cybelio.parking.ui.fragment.BaseUntitledFragment;

public final class ParkingDetailFragment_MembersInjector implements MembersInjector<ParkingDetailFragment> {
  private final MembersInjector<BaseUntitledFragment> supertypeInjector;
  private final Provider<BasicAuthService> authServiceProvider;
  private final Provider<MapNavigationService> mapNavigationServiceProvider;
  private final Provider<ConfigDataProvider> configDataProvider;

  public ParkingDetailFragment_MembersInjector(
      MembersInjector<BaseUntitledFragment> supertypeInjector,
      Provider<BasicAuthService> authServiceProvider,
      Provider<MapNavigationService> mapNavigationServiceProvider,
      Provider<ConfigDataProvider> configDataProvider) {  
    // These checks run only when JVM assertions are enabled; otherwise a null argument is stored
    // and fails later during injection.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert authServiceProvider != null;
    this.authServiceProvider = authServiceProvider;
    assert mapNavigationServiceProvider != null;
    this.mapNavigationServiceProvider = mapNavigationServiceProvider;
    assert configDataProvider != null;
    this.configDataProvider = configDataProvider;
  }

  @Override
  public void injectMembers(ParkingDetailFragment instance) {  
    // A null target fails at once with a clear message instead of failing on the first field
    // write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base fields go first so they are set before the subclass's own fields.
    supertypeInjector.injectMembers(instance);
    // get() is called on every injection; whether the same instance comes back depends on the
    // provider's scope.
    instance.authService = authServiceProvider.get();
    instance.mapNavigationService = mapNavigationServiceProvider.get();
    instance.configDataProvider = configDataProvider.get();
  }

  /**
   * Static factory taking the same arguments as the constructor and applying its checks.
   */
  public static MembersInjector<ParkingDetailFragment> create(
      MembersInjector<BaseUntitledFragment> supertypeInjector,
      Provider<BasicAuthService> authServiceProvider,
      Provider<MapNavigationService> mapNavigationServiceProvider,
      Provider<ConfigDataProvider> configDataProvider) {  
      return new ParkingDetailFragment_MembersInjector(
      supertypeInjector, authServiceProvider, mapNavigationServiceProvider, configDataProvider);
  }
}
