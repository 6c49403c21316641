/*
 * Fills the three injected fields of ReservationFragment from providers, after the injector for
 * its BaseMvpFragment superclass has filled inherited members. Providers are held from
 * construction, and get() is called on every injectMembers call, so whether the instances are new
 * or shared depends on their bindings.
 */
package ru.cybelio.parking.ui.fragment.resrevations;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.cybelio.parking.dataprovider.config.ConfigDataProvider;
import ru.cybelio.parking.helper.NotificationHelper;
import ru.cybelio.parking.services.datetime.DateTimeService;
import ru.cybelio.parking.ui.fragment.BaseMvpFragment;
import ru.cybelio.parking.ui.presenter.reservation.ReservationPresenter;

public final class ReservationFragment_MembersInjector implements MembersInjector<ReservationFragment> {
  private final MembersInjector<BaseMvpFragment<ReservationPresenter.View, ReservationPresenter>> supertypeInjector;
  private final Provider<DateTimeService> dateTimeServiceProvider;
  private final Provider<NotificationHelper> notificationHelperProvider;
  private final Provider<ConfigDataProvider> configDataProvider;

  public ReservationFragment_MembersInjector(
      MembersInjector<
              BaseMvpFragment<ReservationPresenter.View, ReservationPresenter>>
          supertypeInjector,
      Provider<DateTimeService> dateTimeServiceProvider,
      Provider<NotificationHelper> notificationHelperProvider,
      Provider<ConfigDataProvider> configDataProvider) {
    // These asserts check for null only when JVM assertions are enabled; otherwise a null argument
    // is stored as is.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert dateTimeServiceProvider != null;
    this.dateTimeServiceProvider = dateTimeServiceProvider;
    assert notificationHelperProvider != null;
    this.notificationHelperProvider = notificationHelperProvider;
    assert configDataProvider != null;
    this.configDataProvider = configDataProvider;
  }

  @Override
  public void injectMembers(ReservationFragment instance) {
    // A null target is rejected before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass members are injected first, then this class's fields in declaration order.
    supertypeInjector.injectMembers(instance);
    instance.dateTimeService = dateTimeServiceProvider.get();
    instance.notificationHelper = notificationHelperProvider.get();
    instance.configDataProvider = configDataProvider.get();
  }

  /**
   * Static factory with the same arguments as the constructor, returned as the MembersInjector
   * interface.
   */
  public static MembersInjector<ReservationFragment> create(
      MembersInjector<
              BaseMvpFragment<ReservationPresenter.View, ReservationPresenter>>
          supertypeInjector,
      Provider<DateTimeService> dateTimeServiceProvider,
      Provider<NotificationHelper> notificationHelperProvider,
      Provider<ConfigDataProvider> configDataProvider) {
    return new ReservationFragment_MembersInjector(
        supertypeInjector, dateTimeServiceProvider, notificationHelperProvider, configDataProvider);
  }
}
