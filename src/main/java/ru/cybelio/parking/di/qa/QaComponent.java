/*
 * Declares the Dagger component for QA server selection: it returns a QaPresenter and injects
 * QaFragment from ParkingModule bindings, with ParkingComponent as a required dependency.
 */
package ru.cybelio.parking.di.qa;

import dagger.Component;

import javax.inject.Singleton;

import ru.cybelio.parking.di.ParkingComponent;
import ru.cybelio.parking.di.ParkingModule;
import ru.cybelio.parking.ui.fragment.qa.QaFragment;
import ru.cybelio.parking.ui.presenter.qa.QaPresenter;

/**
 * QA server selection.
 */
@Singleton
@Component(modules = ParkingModule.class, dependencies = ParkingComponent.class)
public interface QaComponent {
  QaPresenter presenter();

  void inject(QaFragment fragment);
}
