/*
 * Builds ReservationPresenter instances for dependency injection. Each get() pulls a fresh data
 * provider and context from the stored providers, calls the constructor, then lets the members
 * injector fill any injectable members of the new presenter. create is a static shorthand for the
 * constructor.
 */
package ru.cybelio.parking.ui.presenter.reservation;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

import ru.cybelio.parking.dataprovider.reservation.ReservationsDataProvider;

public final class ReservationPresenter_Factory implements Factory<ReservationPresenter> {
  private final MembersInjector<ReservationPresenter> membersInjector;

  private final Provider<ReservationsDataProvider> reservationDataProvider;

  private final Provider<Context> mContextProvider;

  public ReservationPresenter_Factory(
      MembersInjector<ReservationPresenter> membersInjector,
      Provider<ReservationsDataProvider> reservationDataProvider,
      Provider<Context> mContextProvider) {
    // These null checks take effect only when the JVM runs with assertions enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert reservationDataProvider != null;
    this.reservationDataProvider = reservationDataProvider;
    assert mContextProvider != null;
    this.mContextProvider = mContextProvider;
  }

  @Override
  public ReservationPresenter get() {
    ReservationPresenter instance =
        new ReservationPresenter(reservationDataProvider.get(), mContextProvider.get());
    // Members injection runs after construction, so nothing it sets is available inside the
    // constructor.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<ReservationPresenter> create(
      MembersInjector<ReservationPresenter> membersInjector,
      Provider<ReservationsDataProvider> reservationDataProvider,
      Provider<Context> mContextProvider) {
    return new ReservationPresenter_Factory(
        membersInjector, reservationDataProvider, mContextProvider);
  }
}
