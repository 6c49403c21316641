/*
 * Creates ParkingListPresenter instances for Dagger. get takes a GeoCodeDataProvider from its
 * provider, constructs the presenter with it, runs the members injector on it and returns it. Each
 * get yields a new presenter, and create is a static wrapper around the constructor.
 */
package ru.cybelio.parking.ui.presenter.parking;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

import ru.cybelio.parking.dataprovider.geocode.GeoCodeDataProvider;

public final class ParkingListPresenter_Factory implements Factory<ParkingListPresenter> {
  private final MembersInjector<ParkingListPresenter> membersInjector;

  private final Provider<GeoCodeDataProvider> geoCodeDataProvider;

  public ParkingListPresenter_Factory(MembersInjector<ParkingListPresenter> membersInjector, Provider<GeoCodeDataProvider> geoCodeDataProvider) {
    // The null checks are asserts and run only when assertions are enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert geoCodeDataProvider != null;
    this.geoCodeDataProvider = geoCodeDataProvider;
  }

  @Override
  public ParkingListPresenter get() {
    ParkingListPresenter instance = new ParkingListPresenter(geoCodeDataProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<ParkingListPresenter> create(MembersInjector<ParkingListPresenter> membersInjector, Provider<GeoCodeDataProvider> geoCodeDataProvider) {
    return new ParkingListPresenter_Factory(membersInjector, geoCodeDataProvider);
  }
}
