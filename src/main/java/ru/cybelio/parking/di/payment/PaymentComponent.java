/*
 * Declares a @Singleton Dagger component for payment history, built from ParkingModule with a
 * required ParkingComponent.
 */
package ru.cybelio.parking.di.payment;

import dagger.Component;

import javax.inject.Singleton;

import ru.cybelio.parking.di.ParkingComponent;
import ru.cybelio.parking.di.ParkingModule;
import ru.cybelio.parking.ui.fragment.profile.PaymentsHistoryFragment;
import ru.cybelio.parking.ui.presenter.payment.PaymentHistoryPresenter;

/**
 * Payment history.
 */
@Singleton
@Component(modules = ParkingModule.class, dependencies = ParkingComponent.class)
public interface PaymentComponent {
  /**
   * Returns the history presenter; DaggerPaymentComponent builds a fresh one each time.
   */
  PaymentHistoryPresenter presenter();

  /**
   * Sets the fragment's presenter and config data provider.
   */
  void inject(PaymentsHistoryFragment fragment);
}
