/*
 * Fills the injectable fields of a SideMenuFragment. injectMembers first hands the instance to the
 * injector of its BaseMvpFragment supertype. It then assigns the config data provider, the city
 * data provider and the parking config from their providers. The providers are fixed at
 * construction and asked again on every injection, so each provider decides whether instances are
 * shared. create is a static factory taking the same arguments as the constructor.
 */
package ru.cybelio.parking.ui.fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.cybelio.parking.config.ParkingConfig;
import ru.cybelio.parking.dataprovider.city.CityDataProvider;
import ru.cybelio.parking.dataprovider.config.ConfigDataProvider;
import ru.cybelio.parking.ui.presenter.menu.MenuPresenter;

public final class SideMenuFragment_MembersInjector implements MembersInjector<SideMenuFragment> {
  private final MembersInjector<BaseMvpFragment<MenuPresenter.View, MenuPresenter>>
      supertypeInjector;
  private final Provider<ConfigDataProvider> configDataProvider;
  private final Provider<CityDataProvider> cityDataProvider;
  private final Provider<ParkingConfig> parkingConfigProvider;

  public SideMenuFragment_MembersInjector(
      MembersInjector<BaseMvpFragment<MenuPresenter.View, MenuPresenter>> supertypeInjector,
      Provider<ConfigDataProvider> configDataProvider,
      Provider<CityDataProvider> cityDataProvider,
      Provider<ParkingConfig> parkingConfigProvider) {
    // These asserts run only with assertions enabled; without them, a null provider fails later,
    // on its first injection.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert configDataProvider != null;
    this.configDataProvider = configDataProvider;
    assert cityDataProvider != null;
    this.cityDataProvider = cityDataProvider;
    assert parkingConfigProvider != null;
    this.parkingConfigProvider = parkingConfigProvider;
  }

  @Override
  public void injectMembers(SideMenuFragment instance) {
    // A null instance is rejected before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype fields are set first, so the base class has its members before the subclass fields
    // are filled.
    supertypeInjector.injectMembers(instance);
    instance.configDataProvider = configDataProvider.get();
    instance.cityDataProvider = cityDataProvider.get();
    instance.parkingConfig = parkingConfigProvider.get();
  }

  public static MembersInjector<SideMenuFragment> create(
      MembersInjector<BaseMvpFragment<MenuPresenter.View, MenuPresenter>> supertypeInjector,
      Provider<ConfigDataProvider> configDataProvider,
      Provider<CityDataProvider> cityDataProvider,
      Provider<ParkingConfig> parkingConfigProvider) {
    return new SideMenuFragment_MembersInjector(
        supertypeInjector, configDataProvider, cityDataProvider, parkingConfigProvider);
  }
}
