/*
 * Dagger factory for ChoiceCityPresenter. The constructor keeps one member injector and five
 * providers, one per use case. Each get() asks every provider for a value, passes the values to
 * the presenter constructor in its parameter order, and then runs member injection on the result.
 * The static create builds the same factory as the constructor. Whether each call shares use case
 * instances depends on each provider's scope, not on this class.
 */
package ru.cybelio.parking.ui.presenter.city;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

import ru.cybelio.parking.domain.usecase.auth.SignOutUseCase;
import ru.cybelio.parking.domain.usecase.city.GetCitiesUseCase;
import ru.cybelio.parking.domain.usecase.city.GetNearestCityUseCase;
import ru.cybelio.parking.domain.usecase.city.GetSelectedCityUseCase;
import ru.cybelio.parking.domain.usecase.city.SelectCityUseCase;

public final class ChoiceCityPresenter_Factory implements Factory<ChoiceCityPresenter> {
  private final MembersInjector<ChoiceCityPresenter> membersInjector;

  private final Provider<GetCitiesUseCase> getCitiesUseCaseProvider;

  private final Provider<SelectCityUseCase> selectCityUseCaseProvider;

  private final Provider<GetNearestCityUseCase> getNearestCityUseCaseProvider;

  private final Provider<SignOutUseCase> signOutUseCaseProvider;

  private final Provider<GetSelectedCityUseCase> getSelectedCityUseCaseProvider;

  public ChoiceCityPresenter_Factory(
      MembersInjector<ChoiceCityPresenter> membersInjector,
      Provider<GetCitiesUseCase> getCitiesUseCaseProvider,
      Provider<SelectCityUseCase> selectCityUseCaseProvider,
      Provider<GetNearestCityUseCase> getNearestCityUseCaseProvider,
      Provider<SignOutUseCase> signOutUseCaseProvider,
      Provider<GetSelectedCityUseCase> getSelectedCityUseCaseProvider) {
    // These checks run only when JVM assertions are enabled; otherwise a null provider is stored
    // silently and fails with a NullPointerException at get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert getCitiesUseCaseProvider != null;
    this.getCitiesUseCaseProvider = getCitiesUseCaseProvider;
    assert selectCityUseCaseProvider != null;
    this.selectCityUseCaseProvider = selectCityUseCaseProvider;
    assert getNearestCityUseCaseProvider != null;
    this.getNearestCityUseCaseProvider = getNearestCityUseCaseProvider;
    assert signOutUseCaseProvider != null;
    this.signOutUseCaseProvider = signOutUseCaseProvider;
    assert getSelectedCityUseCaseProvider != null;
    this.getSelectedCityUseCaseProvider = getSelectedCityUseCaseProvider;
  }

  @Override
  public ChoiceCityPresenter get() {
    // The argument order must match the presenter constructor exactly, because two use cases of
    // different types swapped here would not compile but a reordered constructor would.
    ChoiceCityPresenter instance =
        new ChoiceCityPresenter(
            getCitiesUseCaseProvider.get(),
            selectCityUseCaseProvider.get(),
            getNearestCityUseCaseProvider.get(),
            signOutUseCaseProvider.get(),
            getSelectedCityUseCaseProvider.get());
    // Member injection runs after the constructor returns, so members injected this way are not
    // yet set while the presenter's constructor body runs.
    membersInjector.injectMembers(instance);
    return instance;
  }

  /**
   * Static entry point with the same arguments as the constructor, returned as the Factory
   * interface.
   */
  public static Factory<ChoiceCityPresenter> create(
      MembersInjector<ChoiceCityPresenter> membersInjector,
      Provider<GetCitiesUseCase> getCitiesUseCaseProvider,
      Provider<SelectCityUseCase> selectCityUseCaseProvider,
      Provider<GetNearestCityUseCase> getNearestCityUseCaseProvider,
      Provider<SignOutUseCase> signOutUseCaseProvider,
      Provider<GetSelectedCityUseCase> getSelectedCityUseCaseProvider) {
    return new ChoiceCityPresenter_Factory(
        membersInjector,
        getCitiesUseCaseProvider,
        selectCityUseCaseProvider,
        getNearestCityUseCaseProvider,
        signOutUseCaseProvider,
        getSelectedCityUseCaseProvider);
  }
}
