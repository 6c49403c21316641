/*
 * Declares the fine-check graph: presenter() yields a new CheckFinesPresenter per call and
 * inject() fills CheckFinesFragment, both implemented by DaggerCheckFinesComponent.
 */
package ru.cybelio.parking.di.fine;

import dagger.Component;

import javax.inject.Singleton;

import ru.cybelio.parking.di.ParkingComponent;
import ru.cybelio.parking.di.ParkingModule;
import ru.cybelio.parking.ui.fragment.fine.CheckFinesFragment;
import ru.cybelio.parking.ui.presenter.fine.CheckFinesPresenter;

/**
 * Fine search by vehicle documents.
 */
@Singleton
@Component(modules = ParkingModule.class, dependencies = ParkingComponent.class)
public interface CheckFinesComponent {
  CheckFinesPresenter presenter();

  void inject(CheckFinesFragment fragment);
}
