/*
 * Declares the start-screen graph, implemented by DaggerAuthComponent. @Singleton lets it cache
 * scoped bindings, and its builder requires a ParkingModule and a ParkingComponent before build().
 */
package ru.cybelio.parking.di.auth;

import dagger.Component;

import javax.inject.Singleton;

import ru.cybelio.parking.di.ParkingComponent;
import ru.cybelio.parking.di.ParkingModule;
import ru.cybelio.parking.ui.fragment.auth.StartScreenFragment;
import ru.cybelio.parking.ui.presenter.auth.StartScreenPresenter;

/**
 * Start screen. The fragment takes its presenter from presenter(); inject fills only its own
 * fields.
 */
@Singleton
@Component(modules = ParkingModule.class, dependencies = ParkingComponent.class)
public interface AuthComponent {
  StartScreenPresenter presenter();

  void inject(StartScreenFragment fragment);
}
