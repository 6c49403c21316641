/*
 * Empty Dagger module with no bindings, listed by ReceiverComponent.
 */
package ru.cybelio.parking.di.beacon;

@dagger.Module
public class ReceiverModule {
}
