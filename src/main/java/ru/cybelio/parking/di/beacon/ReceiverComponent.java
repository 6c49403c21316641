/*
 * Declares the Dagger component that injects the foreground and background beacon scan receivers,
 * in Singleton scope, from ReceiverModule and the ParkingComponent dependency.
 */
package ru.cybelio.parking.di.beacon;

import dagger.Component;

import javax.inject.Singleton;

import ru.cybelio.parking.di.ParkingComponent;
import ru.cybelio.parking.services.beacon.BackgroundScanReceiver;
import ru.cybelio.parking.services.beacon.ForegroundScanReceiver;

@Component(modules = {ReceiverModule.class}, dependencies = ParkingComponent.class)
@Singleton
public interface ReceiverComponent {
    void inject(ForegroundScanReceiver foregroundScanReceiver);

    void inject(BackgroundScanReceiver backgroundScanReceiver);
}
