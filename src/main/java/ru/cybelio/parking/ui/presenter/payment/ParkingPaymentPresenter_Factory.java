/*
 * Builds ParkingPaymentPresenter instances for Dagger. Each get() takes a value from every
 * Provider, passes the five values to the constructor, then lets the MembersInjector fill injected
 * members on the new object. The Providers decide whether dependencies are shared; the factory
 * keeps no presenter of its own.
 */
package ru.cybelio.parking.ui.presenter.payment;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

import ru.cybelio.parking.dataprovider.account.AccountDataProvider;
import ru.cybelio.parking.dataprovider.config.ConfigDataProvider;
import ru.cybelio.parking.dataprovider.reservation.ReservationsDataProvider;
import ru.cybelio.parking.dataprovider.zone.ZoneDataProvider;

public final class ParkingPaymentPresenter_Factory implements Factory<ParkingPaymentPresenter> {
  /**
   * Applied to each new presenter after the constructor returns.
   */
  private final MembersInjector<ParkingPaymentPresenter> membersInjector;
  private final Provider<ReservationsDataProvider> reservationsDataProvider;
  private final Provider<AccountDataProvider> accountDataProvider;
  private final Provider<ConfigDataProvider> configDataProvider;
  private final Provider<ZoneDataProvider> zoneDataProvider;
  private final Provider<Context> mContextProvider;

  public ParkingPaymentPresenter_Factory(
      MembersInjector<ParkingPaymentPresenter> membersInjector,
      Provider<ReservationsDataProvider> reservationsDataProvider,
      Provider<AccountDataProvider> accountDataProvider,
      Provider<ConfigDataProvider> configDataProvider,
      Provider<ZoneDataProvider> zoneDataProvider,
      Provider<Context> mContextProvider) {
    // These asserts run only when the JVM has assertions enabled; otherwise a null Provider is
    // stored and fails later, when get() calls it.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert reservationsDataProvider != null;
    this.reservationsDataProvider = reservationsDataProvider;
    assert accountDataProvider != null;
    this.accountDataProvider = accountDataProvider;
    assert configDataProvider != null;
    this.configDataProvider = configDataProvider;
    assert zoneDataProvider != null;
    this.zoneDataProvider = zoneDataProvider;
    assert mContextProvider != null;
    this.mContextProvider = mContextProvider;
  }

  /**
   * Creates a new presenter on every call; the arguments follow the constructor's parameter order,
   * with mContextProvider supplying the Context.
   */
  @Override
  public ParkingPaymentPresenter get() {
    ParkingPaymentPresenter instance =
        new ParkingPaymentPresenter(
            reservationsDataProvider.get(),
            accountDataProvider.get(),
            configDataProvider.get(),
            zoneDataProvider.get(),
            mContextProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  /**
   * Static entry point that wraps the six arguments in a new factory, with no checks beyond the
   * constructor's asserts.
   */
  public static Factory<ParkingPaymentPresenter> create(
      MembersInjector<ParkingPaymentPresenter> membersInjector,
      Provider<ReservationsDataProvider> reservationsDataProvider,
      Provider<AccountDataProvider> accountDataProvider,
      Provider<ConfigDataProvider> configDataProvider,
      Provider<ZoneDataProvider> zoneDataProvider,
      Provider<Context> mContextProvider) {
    return new ParkingPaymentPresenter_Factory(
        membersInjector,
        reservationsDataProvider,
        accountDataProvider,
        configDataProvider,
        zoneDataProvider,
        mContextProvider);
  }
}
