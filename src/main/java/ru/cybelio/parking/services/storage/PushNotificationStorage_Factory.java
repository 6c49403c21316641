/*
 * Dagger factory that builds a new PushNotificationStorage on every get(), asking the injected
 * provider for the LocalStorageService at that moment rather than at construction.
 */
package ru.cybelio.parking.services.storage;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PushNotificationStorage_Factory implements Factory<PushNotificationStorage> {
  private final Provider<LocalStorageService> localStorageServiceProvider;

  public PushNotificationStorage_Factory(
      Provider<LocalStorageService> localStorageServiceProvider) {
    // The assert runs only when JVM assertions are enabled; otherwise a null provider is accepted
    // here and fails later inside get().
    assert localStorageServiceProvider != null;
    this.localStorageServiceProvider = localStorageServiceProvider;
  }

  @Override
  public PushNotificationStorage get() {
    return new PushNotificationStorage(localStorageServiceProvider.get());
  }

  public static Factory<PushNotificationStorage> create(
      Provider<LocalStorageService> localStorageServiceProvider) {
    return new PushNotificationStorage_Factory(localStorageServiceProvider);
  }
}
