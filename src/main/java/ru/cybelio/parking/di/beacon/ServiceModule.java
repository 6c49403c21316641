/*
 * Empty Dagger module with no bindings, listed by ServiceComponent beside ParkingModule.
 */
package ru.cybelio.parking.di.beacon;

@dagger.Module
public class ServiceModule {
}
