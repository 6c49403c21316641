/*
 * Declares a @Singleton Dagger component for the main parking screen, built from ParkingModule and
 * a required ParkingComponent dependency.
 */
package ru.cybelio.parking.di.parking;

import dagger.Component;

import javax.inject.Singleton;

import ru.cybelio.parking.di.ParkingComponent;
import ru.cybelio.parking.di.ParkingModule;
import ru.cybelio.parking.ui.fragment.parking.ParkingFragment;
import ru.cybelio.parking.ui.presenter.parking.ParkingPresenter;

/**
 * Main parking screen.
 */
@Singleton
@Component(modules = ParkingModule.class, dependencies = ParkingComponent.class)
public interface ParkingFragmentComponent {
  /**
   * Hands out the ParkingPresenter that the screen's bindings produce.
   */
  ParkingPresenter presenter();

  /**
   * Sets the injectable members of the given fragment.
   */
  void inject(ParkingFragment fragment);
}
