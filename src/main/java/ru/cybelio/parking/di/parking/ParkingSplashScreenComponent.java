/*
 * Declares a @Singleton Dagger component for the splash activity, built from ParkingModule and a
 * ParkingComponent dependency.
 */
package ru.cybelio.parking.di.parking;

import dagger.Component;

import javax.inject.Singleton;

import ru.cybelio.parking.di.ParkingComponent;
import ru.cybelio.parking.di.ParkingModule;
import ru.cybelio.parking.ui.activity.SplashActivity;

/**
 * Splash screen: auth state and whether a city is already chosen.
 */
@Singleton
@Component(modules = ParkingModule.class, dependencies = ParkingComponent.class)
public interface ParkingSplashScreenComponent {
  /**
   * The only entry point: no presenter accessor, just activity injection.
   */
  void inject(SplashActivity activity);
}
