/*
 * Fills the injected field of a BackgroundScanReceiver. It first runs the supertype injector for
 * inherited members, then sets reciverBeaconsHandler from its provider, asking the provider again
 * for every instance.
 */
package ru.cybelio.parking.services.beacon;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BackgroundScanReceiver_MembersInjector implements MembersInjector<BackgroundScanReceiver> {
  private final MembersInjector<AbstractScanBroadcastReceiver> supertypeInjector;
  private final Provider<ReciverBeaconsHandler> reciverBeaconsHandlerProvider;

  public BackgroundScanReceiver_MembersInjector(
      MembersInjector<AbstractScanBroadcastReceiver> supertypeInjector,
      Provider<ReciverBeaconsHandler> reciverBeaconsHandlerProvider) {
    // These asserts check the arguments only when assertions are enabled at runtime.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert reciverBeaconsHandlerProvider != null;
    this.reciverBeaconsHandlerProvider = reciverBeaconsHandlerProvider;
  }

  @Override
  public void injectMembers(BackgroundScanReceiver instance) {
    // A null target is rejected at once with a NullPointerException, before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited members are injected before this class's own field.
    supertypeInjector.injectMembers(instance);
    instance.reciverBeaconsHandler = reciverBeaconsHandlerProvider.get();
  }

  public static MembersInjector<BackgroundScanReceiver> create(
      MembersInjector<AbstractScanBroadcastReceiver> supertypeInjector,
      Provider<ReciverBeaconsHandler> reciverBeaconsHandlerProvider) {
    // A static factory that does the same as the constructor.
    return new BackgroundScanReceiver_MembersInjector(supertypeInjector, reciverBeaconsHandlerProvider);
  }
}
