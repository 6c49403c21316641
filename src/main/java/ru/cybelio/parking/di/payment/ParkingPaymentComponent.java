/*
 * Declares a @Singleton Dagger component shared by the parking, zone and gated payment fragments,
 * which all use one presenter type. It is built from ParkingModule and a required
 * ParkingComponent.
 */
package ru.cybelio.parking.di.payment;

import dagger.Component;

import javax.inject.Singleton;

import ru.cybelio.parking.di.ParkingComponent;
import ru.cybelio.parking.di.ParkingModule;
import ru.cybelio.parking.ui.fragment.parking.ParkingGatedPaymentFragment;
import ru.cybelio.parking.ui.fragment.parking.ParkingPaymentFragment;
import ru.cybelio.parking.ui.fragment.parking.ZonePaymentFragment;
import ru.cybelio.parking.ui.presenter.payment.ParkingPaymentPresenter;

/**
 * Parking, zone and gated parking payment panels.
 */
@Singleton
@Component(modules = ParkingModule.class, dependencies = ParkingComponent.class)
public interface ParkingPaymentComponent {
  /**
   * In DaggerParkingPaymentComponent this builds a new presenter on every call.
   */
  ParkingPaymentPresenter presenter();

  /**
   * Each fragment type has its own overload, so adding a payment fragment means adding one here as
   * well.
   */
  void inject(ParkingPaymentFragment fragment);

  void inject(ZonePaymentFragment fragment);

  void inject(ParkingGatedPaymentFragment fragment);
}
