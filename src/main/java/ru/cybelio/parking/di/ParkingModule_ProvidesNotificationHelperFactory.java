/*
 * Adapts ParkingModule.providesNotificationHelper to the injector's Factory interface. It holds
 * the module plus providers for the application Context and the push-notification storage, and
 * each get() resolves both and passes them to the module.
 */
package ru.cybelio.parking.di;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.cybelio.parking.helper.NotificationHelper;
import ru.cybelio.parking.services.storage.PushNotificationStorage;

public final class ParkingModule_ProvidesNotificationHelperFactory
    implements Factory<NotificationHelper> {
  private final ParkingModule module;
  private final Provider<Context> applicationContextProvider;
  private final Provider<PushNotificationStorage> pushNotificationStorageProvider;

  public ParkingModule_ProvidesNotificationHelperFactory(
      ParkingModule module,
      Provider<Context> applicationContextProvider,
      Provider<PushNotificationStorage> pushNotificationStorageProvider) {
    // Enforced only when assertions are enabled. Otherwise a null module or provider is stored and
    // fails later, inside get(), as a NullPointerException.
    assert module != null;
    this.module = module;
    assert applicationContextProvider != null;
    this.applicationContextProvider = applicationContextProvider;
    assert pushNotificationStorageProvider != null;
    this.pushNotificationStorageProvider = pushNotificationStorageProvider;
  }

  @Override
  public NotificationHelper get() {
    // Java evaluates the arguments left to right, so the Context is resolved before the storage.
    // Both are resolved again on every call, and a new NotificationHelper is built each time
    // because this factory does not cache.
    NotificationHelper provided =
        module.providesNotificationHelper(
            applicationContextProvider.get(), pushNotificationStorageProvider.get());
    // Turns a null result into an immediate NullPointerException. The module method shown always
    // constructs a new helper.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<NotificationHelper> create(
      ParkingModule module,
      Provider<Context> applicationContextProvider,
      Provider<PushNotificationStorage> pushNotificationStorageProvider) {
    return new ParkingModule_ProvidesNotificationHelperFactory(
        module, applicationContextProvider, pushNotificationStorageProvider);
  }
}
