/*
 * Dagger component interface that hands out a MyFinesPresenter through presenter() and fills a
 * MyFinesFragment through inject(), built from ParkingModule with ParkingComponent as a
 * dependency.
 */
package ru.cybelio.parking.di.fine;

import dagger.Component;

import javax.inject.Singleton;

import ru.cybelio.parking.di.ParkingComponent;
import ru.cybelio.parking.di.ParkingModule;
import ru.cybelio.parking.ui.fragment.fine.MyFinesFragment;
import ru.cybelio.parking.ui.presenter.fine.MyFinesPresenter;

/**
 * The user's fines.
 */
@Singleton
@Component(modules = ParkingModule.class, dependencies = ParkingComponent.class)
public interface MyFinesComponent {
  MyFinesPresenter presenter();

  void inject(MyFinesFragment fragment);
}
