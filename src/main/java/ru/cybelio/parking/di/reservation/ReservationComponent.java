/*
 * Returns a ReservationPresenter and offers field injection for ReservationFragment,
 * ReservationsListFragment, ProlongDialogActivity and NotificationActionReceiver, using
 * ParkingModule bindings with ParkingComponent as a required dependency. Under @Singleton, scoped
 * bindings live as long as one component instance, so injections through the same instance share
 * them.
 */
package ru.cybelio.parking.di.reservation;

import dagger.Component;

import javax.inject.Singleton;

import ru.cybelio.parking.components.NotificationActionReceiver;
import ru.cybelio.parking.di.ParkingComponent;
import ru.cybelio.parking.di.ParkingModule;
import ru.cybelio.parking.ui.activity.ProlongDialogActivity;
import ru.cybelio.parking.ui.fragment.resrevations.ReservationFragment;
import ru.cybelio.parking.ui.fragment.resrevations.ReservationsListFragment;
import ru.cybelio.parking.ui.presenter.reservation.ReservationPresenter;

/**
 * Reservation screens, the prolong dialog and the reservation notification actions.
 */
@Singleton
@Component(modules = ParkingModule.class, dependencies = ParkingComponent.class)
public interface ReservationComponent {
  ReservationPresenter presenter();

  void inject(ReservationFragment fragment);

  void inject(ReservationsListFragment fragment);

  void inject(ProlongDialogActivity activity);

  void inject(NotificationActionReceiver receiver);
}
