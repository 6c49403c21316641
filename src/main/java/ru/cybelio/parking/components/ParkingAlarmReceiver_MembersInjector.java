/*
 * Injects a ParkingAlarmReceiver. After the BroadcastReceiver supertype injector has run, it draws
 * a push-notification storage and a notification helper from their providers and assigns them to
 * the receiver. The receiver needs both fields set before it handles either a boot or a reminder
 * intent. create builds the injector from the three dependencies.
 */
package ru.cybelio.parking.components;

import android.content.BroadcastReceiver;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.cybelio.parking.helper.NotificationHelper;
import ru.cybelio.parking.services.storage.PushNotificationStorage;

public final class ParkingAlarmReceiver_MembersInjector implements MembersInjector<ParkingAlarmReceiver> {
  private final MembersInjector<BroadcastReceiver> supertypeInjector;
  private final Provider<PushNotificationStorage> pushNotificationStorageProvider;
  private final Provider<NotificationHelper> notificationHelperProvider;

  public ParkingAlarmReceiver_MembersInjector(
      MembersInjector<BroadcastReceiver> supertypeInjector,
      Provider<PushNotificationStorage> pushNotificationStorageProvider,
      Provider<NotificationHelper> notificationHelperProvider) {
    // Only enforced when assertions are enabled, so production builds may store a null provider.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert pushNotificationStorageProvider != null;
    this.pushNotificationStorageProvider = pushNotificationStorageProvider;
    assert notificationHelperProvider != null;
    this.notificationHelperProvider = notificationHelperProvider;
  }

  @Override
  public void injectMembers(ParkingAlarmReceiver instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype injector runs before the subclass fields are set.
    supertypeInjector.injectMembers(instance);
    instance.pushNotificationStorage = pushNotificationStorageProvider.get();
    instance.notificationHelper = notificationHelperProvider.get();
  }

  public static MembersInjector<ParkingAlarmReceiver> create(
      MembersInjector<BroadcastReceiver> supertypeInjector,
      Provider<PushNotificationStorage> pushNotificationStorageProvider,
      Provider<NotificationHelper> notificationHelperProvider) {
    return new ParkingAlarmReceiver_MembersInjector(
        supertypeInjector,
        pushNotificationStorageProvider,
        notificationHelperProvider);
  }
}
