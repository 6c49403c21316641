/*
 * Declares the root of the dependency graph, built from ParkingModule and the StorageModule that
 * ParkingModule includes.
 */
package ru.cybelio.parking.di;

import dagger.Component;

@Component(
    modules = ParkingModule.class
)
public interface ParkingComponent {}
