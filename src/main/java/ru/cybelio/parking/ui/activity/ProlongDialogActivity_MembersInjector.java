/*
 * Dagger members injector for ProlongDialogActivity. injectMembers first runs the injector for
 * AppCompatActivity, then fills reservationsDataProvider and notificationHelper by calling get()
 * on their providers. The fields are package-private, so this injector in the same package assigns
 * them directly.
 */
package ru.cybelio.parking.ui.activity;

import android.support.v7.app.AppCompatActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.cybelio.parking.dataprovider.reservation.ReservationsDataProvider;
import ru.cybelio.parking.helper.NotificationHelper;

public final class ProlongDialogActivity_MembersInjector implements MembersInjector<ProlongDialogActivity> {
  private final MembersInjector<AppCompatActivity> supertypeInjector;
  private final Provider<ReservationsDataProvider> reservationsDataProvider;
  private final Provider<NotificationHelper> notificationHelperProvider;

  public ProlongDialogActivity_MembersInjector(
      MembersInjector<AppCompatActivity> supertypeInjector,
      Provider<ReservationsDataProvider> reservationsDataProvider,
      Provider<NotificationHelper> notificationHelperProvider) {
    // These asserts run only when assertions are enabled. Otherwise a null provider is stored and
    // fails with a NullPointerException at the first injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert reservationsDataProvider != null;
    this.reservationsDataProvider = reservationsDataProvider;
    assert notificationHelperProvider != null;
    this.notificationHelperProvider = notificationHelperProvider;
  }

  @Override
  public void injectMembers(ProlongDialogActivity instance) {
    // A null target fails right away, before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Each call asks the providers again; whether that yields a new or a shared instance depends
    // on their bindings.
    instance.reservationsDataProvider = reservationsDataProvider.get();
    instance.notificationHelper = notificationHelperProvider.get();
  }

  public static MembersInjector<ProlongDialogActivity> create(
      MembersInjector<AppCompatActivity> supertypeInjector,
      Provider<ReservationsDataProvider> reservationsDataProvider,
      Provider<NotificationHelper> notificationHelperProvider) {
    return new ProlongDialogActivity_MembersInjector(
        supertypeInjector, reservationsDataProvider, notificationHelperProvider);
  }
}
