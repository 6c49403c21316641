/*
 * Dagger component for the side menu, built from bindings that ParkingComponent exposes plus
 * ParkingModule, with Singleton-scoped objects shared per component instance.
 */
package ru.cybelio.parking.di.menu;

import dagger.Component;

import javax.inject.Singleton;

import ru.cybelio.parking.di.ParkingComponent;
import ru.cybelio.parking.di.ParkingModule;
import ru.cybelio.parking.ui.fragment.SideMenuFragment;
import ru.cybelio.parking.ui.presenter.menu.MenuPresenter;

@Singleton
@Component(dependencies = ParkingComponent.class, modules = {ParkingModule.class})
public interface MenuComponent {
    MenuPresenter presenter();
    // Fills the fragment's injected members in place; they stay unset until this is called.
    void inject(SideMenuFragment fragment);
}
