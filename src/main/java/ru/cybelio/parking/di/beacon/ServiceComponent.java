/*
 * Declares the Singleton-scoped Dagger component for the background scan service, built from
 * ServiceModule and ParkingModule with a ParkingComponent dependency.
 */
package ru.cybelio.parking.di.beacon;

import dagger.Component;

import javax.inject.Singleton;

import ru.cybelio.parking.di.ParkingComponent;
import ru.cybelio.parking.di.ParkingModule;
import ru.cybelio.parking.services.beacon.BackgroundScanService;

/**
 * Components for background beacon scan
 */


@Component(modules = {ServiceModule.class, ParkingModule.class}, dependencies = ParkingComponent.class)
@Singleton
public interface ServiceComponent {
    void inject(BackgroundScanService backgroundScanService);
}
