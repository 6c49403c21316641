/*
 * Dagger component interface that hands out a FinesPresenter through presenter() and fills a
 * FinesFragment through inject(), built from ParkingModule with ParkingComponent as a dependency.
 */
package ru.cybelio.parking.di.fine;

import dagger.Component;

import javax.inject.Singleton;

import ru.cybelio.parking.di.ParkingComponent;
import ru.cybelio.parking.di.ParkingModule;
import ru.cybelio.parking.ui.fragment.fine.FinesFragment;
import ru.cybelio.parking.ui.presenter.fine.FinesPresenter;

/**
 * Fines found by search.
 */
@Singleton
@Component(modules = ParkingModule.class, dependencies = ParkingComponent.class)
public interface FinesComponent {
  FinesPresenter presenter();

  void inject(FinesFragment fragment);
}
