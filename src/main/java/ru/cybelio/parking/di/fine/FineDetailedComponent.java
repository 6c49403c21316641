/*
 * Declares the graph for the fine details screen: a Singleton-scoped component from ParkingModule
 * depending on ParkingComponent, offering a presenter and fragment injection.
 */
package ru.cybelio.parking.di.fine;

import dagger.Component;

import javax.inject.Singleton;

import ru.cybelio.parking.di.ParkingComponent;
import ru.cybelio.parking.di.ParkingModule;
import ru.cybelio.parking.ui.fragment.fine.FineDetailedFragment;
import ru.cybelio.parking.ui.presenter.fine.FineDetailedPresenter;

/**
 * Fine details and payment.
 */
@Singleton
@Component(modules = ParkingModule.class, dependencies = ParkingComponent.class)
public interface FineDetailedComponent {
  FineDetailedPresenter presenter();

  void inject(FineDetailedFragment fragment);
}
