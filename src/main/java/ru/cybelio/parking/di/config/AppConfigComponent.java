/*
 * Dagger component, scoped @Singleton and built from ParkingModule, that fills the injected
 * members of the registration and password-restore fragments when each fragment is passed to its
 * own inject method.
 */
package ru.cybelio.parking.di.config;

import dagger.Component;

import javax.inject.Singleton;

import ru.cybelio.parking.di.ParkingModule;
import ru.cybelio.parking.ui.fragment.auth.RegistrationFragment;
import ru.cybelio.parking.ui.fragment.auth.RestorePasswordFragment;

@Singleton
@Component(modules = ParkingModule.class)
public interface AppConfigComponent {
    void inject(RegistrationFragment registrationFragment);

    void inject(RestorePasswordFragment restorePasswordFragment);
}
