/*
 * Dagger Factory that builds a SignOutUseCase from six Provider instances, one per constructor
 * argument. The providers are stored once at construction and asked for their values each time
 * get() runs, so each get() yields a new use case whose dependencies are whatever those providers
 * return at that moment.
 */
package ru.cybelio.parking.domain.usecase.auth;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.cybelio.parking.dataprovider.account.AccountDataProvider;
import ru.cybelio.parking.dataprovider.city.CityDataProvider;
import ru.cybelio.parking.dataprovider.config.ConfigDataProvider;
import ru.cybelio.parking.dataprovider.mapobject.MapObjectDataProvider;
import ru.cybelio.parking.dataprovider.reservation.ReservationsDataProvider;
import ru.cybelio.parking.services.auth.AuthService;

public final class SignOutUseCase_Factory implements Factory<SignOutUseCase> {
  private final Provider<AccountDataProvider> accountDataProvider;

  private final Provider<ReservationsDataProvider> reservationsDataProvider;

  private final Provider<CityDataProvider> cityDataProvider;

  private final Provider<MapObjectDataProvider> mapObjectDataProvider;

  private final Provider<ConfigDataProvider> configDataProvider;

  private final Provider<AuthService> authServiceProvider;

  public SignOutUseCase_Factory(
      Provider<AccountDataProvider> accountDataProvider,
      Provider<ReservationsDataProvider> reservationsDataProvider,
      Provider<CityDataProvider> cityDataProvider,
      Provider<MapObjectDataProvider> mapObjectDataProvider,
      Provider<ConfigDataProvider> configDataProvider,
      Provider<AuthService> authServiceProvider) {
    // These null checks run only when the JVM has assertions enabled; otherwise a null provider is
    // stored without complaint and fails later with a NullPointerException, when get()
    // dereferences it.
    assert accountDataProvider != null;
    this.accountDataProvider = accountDataProvider;
    assert reservationsDataProvider != null;
    this.reservationsDataProvider = reservationsDataProvider;
    assert cityDataProvider != null;
    this.cityDataProvider = cityDataProvider;
    assert mapObjectDataProvider != null;
    this.mapObjectDataProvider = mapObjectDataProvider;
    assert configDataProvider != null;
    this.configDataProvider = configDataProvider;
    assert authServiceProvider != null;
    this.authServiceProvider = authServiceProvider;
  }

  @Override
  public SignOutUseCase get() {
    // Provider values are passed in the same order as the SignOutUseCase constructor parameters;
    // the types differ, so swapping two would not compile, but a new constructor parameter needs a
    // matching Provider field and argument here.
    return new SignOutUseCase(
        accountDataProvider.get(),
        reservationsDataProvider.get(),
        cityDataProvider.get(),
        mapObjectDataProvider.get(),
        configDataProvider.get(),
        authServiceProvider.get());
  }

  /**
   * Static entry point equivalent to calling the constructor; it returns the Factory interface
   * type, so callers do not depend on this concrete class.
   */
  public static Factory<SignOutUseCase> create(
      Provider<AccountDataProvider> accountDataProvider,
      Provider<ReservationsDataProvider> reservationsDataProvider,
      Provider<CityDataProvider> cityDataProvider,
      Provider<MapObjectDataProvider> mapObjectDataProvider,
      Provider<ConfigDataProvider> configDataProvider,
      Provider<AuthService> authServiceProvider) {
    return new SignOutUseCase_Factory(
        accountDataProvider,
        reservationsDataProvider,
        cityDataProvider,
        mapObjectDataProvider,
        configDataProvider,
        authServiceProvider);
  }
}
