/*
 * Dagger component, scoped @Singleton, built from ParkingModule and declaring ParkingComponent as
 * a dependency. It hands out a ConfigPresenter and the ParkingConfig, and injects MainActivity's
 * members.
 */
package ru.cybelio.parking.di.config;

import dagger.Component;

import javax.inject.Singleton;

import ru.cybelio.parking.MainActivity;
import ru.cybelio.parking.config.ParkingConfig;
import ru.cybelio.parking.di.ParkingComponent;
import ru.cybelio.parking.di.ParkingModule;
import ru.cybelio.parking.ui.presenter.config.ConfigPresenter;

@Singleton
@Component(
        modules = ParkingModule.class,
        dependencies = ParkingComponent.class
)
public interface ConfigComponent {
    ConfigPresenter presenter();

    ParkingConfig parkingConfig();

    void inject(MainActivity mainActivity);
}
