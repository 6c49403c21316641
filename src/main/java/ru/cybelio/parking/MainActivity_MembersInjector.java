/*
 * Fills the injectable fields of a MainActivity. The superclass injector runs first, then one
 * value is taken from each provider and assigned to the geolocation, auth and date-time fields.
 * The static create method is the factory that wires the four dependencies together.
 */
package ru.cybelio.parking;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.cybelio.parking.services.auth.BasicAuthService;
import ru.cybelio.parking.services.datetime.DateTimeService;
import ru.cybelio.parking.services.geolocation.GeolocationService;
import ru.cybelio.parking.ui.activity.BaseBroadcastActivity;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final MembersInjector<BaseBroadcastActivity> supertypeInjector;
  private final Provider<GeolocationService> geolocationServiceProvider;
  private final Provider<BasicAuthService> authServiceProvider;
  private final Provider<DateTimeService> dateTimeServiceProvider;

  public MainActivity_MembersInjector(
      MembersInjector<BaseBroadcastActivity> supertypeInjector,
      Provider<GeolocationService> geolocationServiceProvider,
      Provider<BasicAuthService> authServiceProvider,
      Provider<DateTimeService> dateTimeServiceProvider) {
    // These null checks run only when the JVM has assertions enabled, so a null argument can
    // otherwise pass silently and fail later in injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert geolocationServiceProvider != null;
    this.geolocationServiceProvider = geolocationServiceProvider;
    assert authServiceProvider != null;
    this.authServiceProvider = authServiceProvider;
    assert dateTimeServiceProvider != null;
    this.dateTimeServiceProvider = dateTimeServiceProvider;
  }

  @Override
  public void injectMembers(MainActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class members are injected before the subclass fields, so BaseBroadcastActivity's
    // dependencies are in place first.
    supertypeInjector.injectMembers(instance);
    // Each injection calls get() again, so whether instances are shared depends on the provider's
    // scope, not on this class.
    instance.geolocationService = geolocationServiceProvider.get();
    instance.authService = authServiceProvider.get();
    instance.dateTimeService = dateTimeServiceProvider.get();
  }

  public static MembersInjector<MainActivity> create(
      MembersInjector<BaseBroadcastActivity> supertypeInjector,
      Provider<GeolocationService> geolocationServiceProvider,
      Provider<BasicAuthService> authServiceProvider,
      Provider<DateTimeService> dateTimeServiceProvider) {
    return new MainActivity_MembersInjector(
        supertypeInjector,
        geolocationServiceProvider,
        authServiceProvider,
        dateTimeServiceProvider);
  }
}
