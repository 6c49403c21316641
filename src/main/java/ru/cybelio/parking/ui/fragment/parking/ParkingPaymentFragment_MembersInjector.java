/*
 * Fills a ParkingPaymentFragment's injected fields. injectMembers first delegates to the
 * PaymentBaseParkingInfoFragment injector for inherited fields, then sets notificationHelper from
 * its provider. create is a static factory taking the same two arguments as the constructor.
 */
package ru.cybelio.parking.ui.fragment.parking;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.cybelio.parking.helper.NotificationHelper;

public final class ParkingPaymentFragment_MembersInjector
    implements MembersInjector<ParkingPaymentFragment> {
  private final MembersInjector<PaymentBaseParkingInfoFragment> supertypeInjector;
  private final Provider<NotificationHelper> notificationHelperProvider;

  public ParkingPaymentFragment_MembersInjector(
      MembersInjector<PaymentBaseParkingInfoFragment> supertypeInjector,
      Provider<NotificationHelper> notificationHelperProvider) {
    // These asserts reject null arguments only when the JVM runs with assertions enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert notificationHelperProvider != null;
    this.notificationHelperProvider = notificationHelperProvider;
  }

  @Override
  public void injectMembers(ParkingPaymentFragment instance) {
    // A null instance fails at once with NullPointerException, before either injector runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.notificationHelper = notificationHelperProvider.get();
  }

  public static MembersInjector<ParkingPaymentFragment> create(
      MembersInjector<PaymentBaseParkingInfoFragment> supertypeInjector,
      Provider<NotificationHelper> notificationHelperProvider) {
    return new ParkingPaymentFragment_MembersInjector(supertypeInjector, notificationHelperProvider);
  }
}
