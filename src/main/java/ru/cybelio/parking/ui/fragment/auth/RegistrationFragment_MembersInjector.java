/*
 * Injects a RegistrationFragment. injectMembers sends the instance through the WebViewFragment
 * supertype injector, then sets parkingConfig from its provider, which is asked again on every
 * call. create is a static factory matching the constructor.
 */
package ru.cybelio.parking.ui.fragment.auth;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.cybelio.parking.config.ParkingConfig;

public final class RegistrationFragment_MembersInjector implements MembersInjector<RegistrationFragment> {
  private final MembersInjector<WebViewFragment> supertypeInjector;
  private final Provider<ParkingConfig> parkingConfigProvider;

  public RegistrationFragment_MembersInjector(
      MembersInjector<WebViewFragment> supertypeInjector,
      Provider<ParkingConfig> parkingConfigProvider) {
    // Active only with assertions enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert parkingConfigProvider != null;
    this.parkingConfigProvider = parkingConfigProvider;
  }

  @Override
  public void injectMembers(RegistrationFragment instance) {
    if (instance == null) {
      // A null instance fails before any field is set.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype runs first, so WebViewFragment members are set before parkingConfig.
    supertypeInjector.injectMembers(instance);
    instance.parkingConfig = parkingConfigProvider.get();
  }

  public static MembersInjector<RegistrationFragment> create(
      MembersInjector<WebViewFragment> supertypeInjector,
      Provider<ParkingConfig> parkingConfigProvider) {
    return new RegistrationFragment_MembersInjector(supertypeInjector, parkingConfigProvider);
  }
}
