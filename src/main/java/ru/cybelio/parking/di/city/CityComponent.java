/*
 * Declares the Singleton-scoped Dagger component for the city choice screen, using ParkingModule
 * and depending on ParkingComponent.
 */
package ru.cybelio.parking.di.city;

import dagger.Component;

import javax.inject.Singleton;

import ru.cybelio.parking.di.ParkingComponent;
import ru.cybelio.parking.di.ParkingModule;
import ru.cybelio.parking.ui.fragment.city.ChoiceCityFragment;
import ru.cybelio.parking.ui.presenter.city.ChoiceCityPresenter;

@Singleton
@Component(modules = {ParkingModule.class}, dependencies = ParkingComponent.class)
public interface CityComponent {

    void inject(ChoiceCityFragment fragment);

    // Returns a ChoiceCityPresenter built from this component's bindings.
    ChoiceCityPresenter presenter();

}
