/*
 * Declares a @Singleton Dagger component for the parking list, wired from ParkingModule with
 * ParkingComponent as a required dependency.
 */
package ru.cybelio.parking.di.parking;

import dagger.Component;

import javax.inject.Singleton;

import ru.cybelio.parking.di.ParkingComponent;
import ru.cybelio.parking.di.ParkingModule;
import ru.cybelio.parking.ui.fragment.parking.ParkingListFragment;
import ru.cybelio.parking.ui.presenter.parking.ParkingListPresenter;

/**
 * Parking list.
 */
@Singleton
@Component(modules = ParkingModule.class, dependencies = ParkingComponent.class)
public interface ParkingListComponent {
  /**
   * Supplies the list screen's presenter.
   */
  ParkingListPresenter presenter();

  /**
   * Sets the injectable members of the list fragment.
   */
  void inject(ParkingListFragment fragment);
}
