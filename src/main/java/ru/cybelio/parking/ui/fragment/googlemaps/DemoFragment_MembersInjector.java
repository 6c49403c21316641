/*
 * Fills a DemoFragment's injected fields in a fixed order. The supertype injector first fills the
 * fields declared on MapExtBaseFragment, then this class sets googleDirectionsService and
 * parkingConfig from their providers. The static create factory wires the three dependencies into
 * one injector, which can then fill any number of instances.
 */
package ru.cybelio.parking.ui.fragment.googlemaps;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.cybelio.parking.config.ParkingConfig;
import ru.cybelio.parking.services.geolocation.GoogleDirectionsService;

public final class DemoFragment_MembersInjector implements MembersInjector<DemoFragment> {
  /**
   * Handles the MapExtBaseFragment fields and runs before this class sets its own two fields.
   */
  private final MembersInjector<MapExtBaseFragment> supertypeInjector;
  private final Provider<GoogleDirectionsService> googleDirectionsServiceProvider;
  private final Provider<ParkingConfig> parkingConfigProvider;

  public DemoFragment_MembersInjector(
      MembersInjector<MapExtBaseFragment> supertypeInjector,
      Provider<GoogleDirectionsService> googleDirectionsServiceProvider,
      Provider<ParkingConfig> parkingConfigProvider) {
    // These asserts check for null only when Java assertions are enabled; otherwise a null
    // provider fails later, inside injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert googleDirectionsServiceProvider != null;
    this.googleDirectionsServiceProvider = googleDirectionsServiceProvider;
    assert parkingConfigProvider != null;
    this.parkingConfigProvider = parkingConfigProvider;
  }

  @Override
  public void injectMembers(DemoFragment instance) {
    // A null instance is rejected before any injector or provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.googleDirectionsService = googleDirectionsServiceProvider.get();
    instance.parkingConfig = parkingConfigProvider.get();
  }

  public static MembersInjector<DemoFragment> create(
      MembersInjector<MapExtBaseFragment> supertypeInjector,
      Provider<GoogleDirectionsService> googleDirectionsServiceProvider,
      Provider<ParkingConfig> parkingConfigProvider) {
    return new DemoFragment_MembersInjector(
        supertypeInjector, googleDirectionsServiceProvider, parkingConfigProvider);
  }
}
