/*
 * Fills a RestorePasswordFragment's injected fields: first the members inherited from
 * WebViewFragment through the supertype injector, then its own parkingConfig field from the
 * provider. create builds the injector from these two collaborators, and the constructor asserts
 * that neither is null when assertions are enabled.
 */
package ru.cybelio.parking.ui.fragment.auth;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.cybelio.parking.config.ParkingConfig;

// Injector class implementation for getting dependencies from Dagger
public final class RestorePasswordFragment_MembersInjector implements MembersInjector<RestorePasswordFragment> {
  private final MembersInjector<WebViewFragment> supertypeInjector;
  private final Provider<ParkingConfig> parkingConfigProvider;

  public RestorePasswordFragment_MembersInjector(MembersInjector<WebViewFragment> supertypeInjector, Provider<ParkingConfig> parkingConfigProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert parkingConfigProvider != null;
    this.parkingConfigProvider = parkingConfigProvider;
  }

  /**
   * A null target is rejected with a NullPointerException instead of being skipped. Inherited
   * fields are filled before this class's own field, and each call asks the provider for a
   * ParkingConfig again.
   */
  @Override
  public void injectMembers(RestorePasswordFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.parkingConfig = parkingConfigProvider.get();
  }

  public static MembersInjector<RestorePasswordFragment> create(MembersInjector<WebViewFragment> supertypeInjector, Provider<ParkingConfig> parkingConfigProvider) {
    return new RestorePasswordFragment_MembersInjector(supertypeInjector, parkingConfigProvider);
  }
}
