/*
 * Dagger component that supplies ParkingAlarmReceiver with bindings from ParkingComponent and
 * ParkingModule, under Singleton scope.
 */
package ru.cybelio.parking.di.notification;

import dagger.Component;

import javax.inject.Singleton;

import ru.cybelio.parking.components.ParkingAlarmReceiver;
import ru.cybelio.parking.di.ParkingComponent;
import ru.cybelio.parking.di.ParkingModule;

@Singleton
@Component(dependencies = ParkingComponent.class, modules = {ParkingModule.class})
public interface NotificationComponent {
    // Sets the receiver's injected members on the given instance.
    void inject(ParkingAlarmReceiver receiver);
}
