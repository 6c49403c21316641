/*
 * Adapts ParkingModule.providesPushNotificationStorage to the injector's Factory interface. Each
 * get() resolves a LocalStorageService and has the module wrap it in a new
 * PushNotificationStorage.
 */
package ru.cybelio.parking.di;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.cybelio.parking.services.storage.LocalStorageService;
import ru.cybelio.parking.services.storage.PushNotificationStorage;

public final class ParkingModule_ProvidesPushNotificationStorageFactory
    implements Factory<PushNotificationStorage> {
  private final ParkingModule module;
  private final Provider<LocalStorageService> localStorageServiceProvider;

  public ParkingModule_ProvidesPushNotificationStorageFactory(
      ParkingModule module,
      Provider<LocalStorageService> localStorageServiceProvider) {
    // Checked only when assertions are enabled. Otherwise a null argument is stored and later
    // surfaces in get() as a NullPointerException.
    assert module != null;
    this.module = module;
    assert localStorageServiceProvider != null;
    this.localStorageServiceProvider = localStorageServiceProvider;
  }

  @Override
  public PushNotificationStorage get() {
    // Each call builds a separate PushNotificationStorage, so any sharing between
    // NotificationHelper and other users depends on how this factory is wrapped.
    PushNotificationStorage provided =
        module.providesPushNotificationStorage(localStorageServiceProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<PushNotificationStorage> create(
      ParkingModule module,
      Provider<LocalStorageService> localStorageServiceProvider) {
    return new ParkingModule_ProvidesPushNotificationStorageFactory(
        module, localStorageServiceProvider);
  }
}
