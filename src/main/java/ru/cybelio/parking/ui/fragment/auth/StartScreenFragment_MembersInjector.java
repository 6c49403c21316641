/*
 * Fills a StartScreenFragment's injected fields: first the members inherited from
 * BaseUntitledFragment through the supertype injector, then parkingConfig from its provider.
 * create wraps the constructor, which asserts when assertions are enabled that neither
 * collaborator is null.
 */
package ru.cybelio.parking.ui.fragment.auth;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.cybelio.parking.config.ParkingConfig;
import ru.cybelio.parking.ui.fragment.BaseUntitledFragment;

// Injector class implementation for getting dependencies from Dagger
public final class StartScreenFragment_MembersInjector implements MembersInjector<StartScreenFragment> {
  private final MembersInjector<BaseUntitledFragment> supertypeInjector;
  private final Provider<ParkingConfig> parkingConfigProvider;

  public StartScreenFragment_MembersInjector(MembersInjector<BaseUntitledFragment> supertypeInjector, Provider<ParkingConfig> parkingConfigProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert parkingConfigProvider != null;
    this.parkingConfigProvider = parkingConfigProvider;
  }

  /**
   * A null target throws a NullPointerException. Inherited members are injected before this
   * class's own field, and each call asks the provider for a new ParkingConfig value.
   */
  @Override
  public void injectMembers(StartScreenFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.parkingConfig = parkingConfigProvider.get();
  }

  public static MembersInjector<StartScreenFragment> create(MembersInjector<BaseUntitledFragment> supertypeInjector, Provider<ParkingConfig> parkingConfigProvider) {
    return new StartScreenFragment_MembersInjector(supertypeInjector, parkingConfigProvider);
  }
}
