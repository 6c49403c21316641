/*
 * Declares the singleton-scoped injector for account screens. It builds on ParkingModule, depends
 * on ParkingComponent, exposes the AccountPresenter and fills the injectable fields of four
 * fragment types. DaggerAccountComponent implements it and must be given both a ParkingModule and
 * a ParkingComponent before it is built.
 */
package ru.cybelio.parking.di.account;

import dagger.Component;

import javax.inject.Singleton;

import ru.cybelio.parking.di.ParkingComponent;
import ru.cybelio.parking.di.ParkingModule;
import ru.cybelio.parking.ui.fragment.auth.LogInFragment;
import ru.cybelio.parking.ui.fragment.parking.ParkingDetailFragment;
import ru.cybelio.parking.ui.fragment.profile.EditProfileFragment;
import ru.cybelio.parking.ui.fragment.profile.ProfileFragment;
import ru.cybelio.parking.ui.presenter.account.AccountPresenter;

@Singleton
@Component(modules = {ParkingModule.class}, dependencies = {ParkingComponent.class})
public interface AccountComponent {
    AccountPresenter presenter();

    void inject(ProfileFragment fragment);

    void inject(EditProfileFragment fragment);

    void inject(ParkingDetailFragment fragment);

    void inject(LogInFragment fragment);
}
