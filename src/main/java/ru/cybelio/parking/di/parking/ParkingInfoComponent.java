/*
 * Declares a @Singleton Dagger component for the parking info sheet, built from ParkingModule and
 * a required ParkingComponent.
 */
package ru.cybelio.parking.di.parking;

import dagger.Component;

import javax.inject.Singleton;

import ru.cybelio.parking.di.ParkingComponent;
import ru.cybelio.parking.di.ParkingModule;
import ru.cybelio.parking.ui.fragment.parking.ParkingInfoFragment;
import ru.cybelio.parking.ui.presenter.parking.ParkingInfoPresenter;

/**
 * Parking info sheet.
 */
@Singleton
@Component(modules = ParkingModule.class, dependencies = ParkingComponent.class)
public interface ParkingInfoComponent {
  /**
   * Returns the ParkingInfoPresenter produced by this component's bindings.
   */
  ParkingInfoPresenter presenter();

  /**
   * Sets the injectable members of the info fragment.
   */
  void inject(ParkingInfoFragment fragment);
}
