/*
 * Fills the injected fields of ParkingGatedPaymentFragment. The supertype injector handles the
 * base class fields first, then notificationHelper is set from its provider. create is the factory
 * used to obtain an instance.
 */
package ru.cybelio.parking.ui.fragment.parking;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.cybelio.parking.helper.NotificationHelper;

public final class ParkingGatedPaymentFragment_MembersInjector implements MembersInjector<ParkingGatedPaymentFragment> {
  private final MembersInjector<PaymentBaseParkingInfoFragment> supertypeInjector;
  private final Provider<NotificationHelper> notificationHelperProvider;

  public ParkingGatedPaymentFragment_MembersInjector(
      MembersInjector<PaymentBaseParkingInfoFragment> supertypeInjector,
      Provider<NotificationHelper> notificationHelperProvider) {
    // These asserts reject null arguments only when Java assertions are enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert notificationHelperProvider != null;
    this.notificationHelperProvider = notificationHelperProvider;
  }

  @Override
  public void injectMembers(ParkingGatedPaymentFragment instance) {
    if (instance == null) {
      // A null target fails at once rather than partway through injection.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class members are injected before the subclass field, so they are already set when
    // notificationHelper is assigned.
    supertypeInjector.injectMembers(instance);
    // A new get() is made on every injection, so whether fragments share a NotificationHelper
    // depends on the provider's scope.
    instance.notificationHelper = notificationHelperProvider.get();
  }

  public static MembersInjector<ParkingGatedPaymentFragment> create(
      MembersInjector<PaymentBaseParkingInfoFragment> supertypeInjector,
      Provider<NotificationHelper> notificationHelperProvider) {
    return new ParkingGatedPaymentFragment_MembersInjector(supertypeInjector, notificationHelperProvider);
  }
}
