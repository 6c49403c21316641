/*
 * Declares a @Singleton Dagger component for the parking map, built from ParkingModule and a
 * required ParkingComponent.
 */
package ru.cybelio.parking.di.parking;

import dagger.Component;

import javax.inject.Singleton;

import ru.cybelio.parking.di.ParkingComponent;
import ru.cybelio.parking.di.ParkingModule;
import ru.cybelio.parking.ui.fragment.googlemaps.DemoFragment;
import ru.cybelio.parking.ui.presenter.parking.ParkingMapPresenter;

/**
 * Parking map.
 */
@Singleton
@Component(modules = ParkingModule.class, dependencies = ParkingComponent.class)
public interface ParkingMapComponent {
  /**
   * Supplies the map presenter.
   */
  ParkingMapPresenter presenter();

  /**
   * The injection target is DemoFragment, not a parking package fragment.
   */
  void inject(DemoFragment fragment);
}
