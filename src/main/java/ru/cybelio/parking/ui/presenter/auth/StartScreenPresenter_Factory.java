/*
 * Dagger factory for StartScreenPresenter. get() takes one value from each of the three providers,
 * in the constructor's parameter order (selected-city use case, is-selected use case, config), and
 * constructs the presenter. It then lets the members injector fill the new instance and returns
 * it. create is a static shortcut to the same constructor, so code can build the factory without
 * calling new.
 */
package ru.cybelio.parking.ui.presenter.auth;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

import ru.cybelio.parking.config.FederalParkingConfig;
import ru.cybelio.parking.domain.usecase.city.GetIsSelectedCityUseCase;
import ru.cybelio.parking.domain.usecase.city.GetSelectedCityUseCase;

public final class StartScreenPresenter_Factory implements Factory<StartScreenPresenter> {
  private final MembersInjector<StartScreenPresenter> membersInjector;
  private final Provider<GetSelectedCityUseCase> getSelectedCityUseCaseProvider;
  private final Provider<GetIsSelectedCityUseCase> getIsSelectedCityUseCaseProvider;
  private final Provider<FederalParkingConfig> federalParkingConfigProvider;

  public StartScreenPresenter_Factory(
      MembersInjector<StartScreenPresenter> membersInjector,
      Provider<GetSelectedCityUseCase> getSelectedCityUseCaseProvider,
      Provider<GetIsSelectedCityUseCase> getIsSelectedCityUseCaseProvider,
      Provider<FederalParkingConfig> federalParkingConfigProvider) {
    // Null checks that take effect only when JVM assertions are on; without them a null provider
    // is stored and fails only when get() dereferences it.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert getSelectedCityUseCaseProvider != null;
    this.getSelectedCityUseCaseProvider = getSelectedCityUseCaseProvider;
    assert getIsSelectedCityUseCaseProvider != null;
    this.getIsSelectedCityUseCaseProvider = getIsSelectedCityUseCaseProvider;
    assert federalParkingConfigProvider != null;
    this.federalParkingConfigProvider = federalParkingConfigProvider;
  }

  @Override
  public StartScreenPresenter get() {
    // A new presenter is created on each call, while each provider decides for itself whether its
    // get() returns a shared or a new object.
    StartScreenPresenter instance = new StartScreenPresenter(getSelectedCityUseCaseProvider.get(), getIsSelectedCityUseCaseProvider.get(), federalParkingConfigProvider.get());
    // Member injection runs after the constructor, so it sees fields the constructor has already
    // set, such as the subscriber.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<StartScreenPresenter> create(
      MembersInjector<StartScreenPresenter> membersInjector,
      Provider<GetSelectedCityUseCase> getSelectedCityUseCaseProvider,
      Provider<GetIsSelectedCityUseCase> getIsSelectedCityUseCaseProvider,
      Provider<FederalParkingConfig> federalParkingConfigProvider) {
    return new StartScreenPresenter_Factory(membersInjector, getSelectedCityUseCaseProvider, getIsSelectedCityUseCaseProvider, federalParkingConfigProvider);
  }
}
