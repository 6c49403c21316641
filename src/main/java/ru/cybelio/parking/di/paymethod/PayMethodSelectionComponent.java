/*
 * Declares the Dagger component for pay-method selection: it returns a PayMethodSelectionPresenter
 * and injects a PayMethodSelectionFragment from ParkingModule bindings, with ParkingComponent as a
 * required dependency.
 */
package ru.cybelio.parking.di.paymethod;

import dagger.Component;

import javax.inject.Singleton;

import ru.cybelio.parking.di.ParkingComponent;
import ru.cybelio.parking.di.ParkingModule;
import ru.cybelio.parking.ui.fragment.paymethod.PayMethodSelectionFragment;
import ru.cybelio.parking.ui.presenter.paymethod.PayMethodSelectionPresenter;

/**
 * Pay method selection.
 */
@Singleton
@Component(modules = ParkingModule.class, dependencies = ParkingComponent.class)
public interface PayMethodSelectionComponent {
  PayMethodSelectionPresenter presenter();

  void inject(PayMethodSelectionFragment fragment);
}
