/*
 * Dagger component for the vehicle screens that builds its objects from ParkingModule plus
 * whatever ParkingComponent exposes, hands out the vehicle presenter and fills the injected fields
 * of the two vehicle fragments.
 */
package ru.cybelio.parking.di.vehicle;

import dagger.Component;

import javax.inject.Singleton;

import ru.cybelio.parking.di.ParkingComponent;
import ru.cybelio.parking.di.ParkingModule;
import ru.cybelio.parking.ui.fragment.vehicles.EditVehicleFragment;
import ru.cybelio.parking.ui.fragment.vehicles.VehiclesFragment;
import ru.cybelio.parking.ui.presenter.vehicle.VehiclePresenter;

/**
 * Vehicle list and editor.
 */
@Singleton
@Component(modules = ParkingModule.class, dependencies = ParkingComponent.class)
public interface VehicleComponent {
  VehiclePresenter presenter();

  /**
   * Call this before the fragment uses any injected field, since those stay unset until injection
   * runs.
   */
  void inject(EditVehicleFragment fragment);

  void inject(VehiclesFragment fragment);
}
