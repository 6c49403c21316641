/*
 * Injects a NotificationActionReceiver. The BroadcastReceiver supertype injector runs first, then
 * the reservations data provider and the notification helper are taken from their providers and
 * stored in the receiver's fields. create is the static factory used to build this injector.
 */
package ru.cybelio.parking.components;

import android.content.BroadcastReceiver;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.cybelio.parking.dataprovider.reservation.ReservationsDataProvider;
import ru.cybelio.parking.helper.NotificationHelper;

public final class NotificationActionReceiver_MembersInjector implements MembersInjector<NotificationActionReceiver> {
  private final MembersInjector<BroadcastReceiver> supertypeInjector;
  private final Provider<ReservationsDataProvider> reservationsDataProvider;
  private final Provider<NotificationHelper> notificationHelperProvider;

  public NotificationActionReceiver_MembersInjector(
      MembersInjector<BroadcastReceiver> supertypeInjector,
      Provider<ReservationsDataProvider> reservationsDataProvider,
      Provider<NotificationHelper> notificationHelperProvider) {
    // Checked only when assertions are enabled. Without them a null provider is stored and fails
    // later at get().
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert reservationsDataProvider != null;
    this.reservationsDataProvider = reservationsDataProvider;
    assert notificationHelperProvider != null;
    this.notificationHelperProvider = notificationHelperProvider;
  }

  @Override
  public void injectMembers(NotificationActionReceiver instance) {
    // An explicit NullPointerException gives a clear message instead of failing inside the
    // supertype injector.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.reservationsDataProvider = reservationsDataProvider.get();
    instance.notificationHelper = notificationHelperProvider.get();
  }

  public static MembersInjector<NotificationActionReceiver> create(
      MembersInjector<BroadcastReceiver> supertypeInjector,
      Provider<ReservationsDataProvider> reservationsDataProvider,
      Provider<NotificationHelper> notificationHelperProvider) {
    return new NotificationActionReceiver_MembersInjector(
        supertypeInjector,
        reservationsDataProvider,
        notificationHelperProvider);
  }
}
