/*
 * Dagger Factory that builds a new NotificationHelper on each get(), taking Context and
 * PushNotificationStorage from their providers at that moment, so no instance is cached here.
 */
package ru.cybelio.parking.helper;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.cybelio.parking.services.storage.PushNotificationStorage;

public final class NotificationHelper_Factory implements Factory<NotificationHelper> {
  private final Provider<Context> contextProvider;

  private final Provider<PushNotificationStorage> pushNotificationStorageProvider;

  public NotificationHelper_Factory(
      Provider<Context> contextProvider,
      Provider<PushNotificationStorage> pushNotificationStorageProvider) {
    // These asserts only run with JVM assertions enabled; otherwise a null provider surfaces
    // later, at get().
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert pushNotificationStorageProvider != null;
    this.pushNotificationStorageProvider = pushNotificationStorageProvider;
  }

  @Override
  public NotificationHelper get() {
    return new NotificationHelper(contextProvider.get(), pushNotificationStorageProvider.get());
  }

  /**
   * Static entry point equivalent to calling the constructor with the two providers.
   */
  public static Factory<NotificationHelper> create(
      Provider<Context> contextProvider,
      Provider<PushNotificationStorage> pushNotificationStorageProvider) {
    return new NotificationHelper_Factory(contextProvider, pushNotificationStorageProvider);
  }
}
