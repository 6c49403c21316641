/*
 * Builds CheckFinesPresenter instances for Dagger. get() pulls one value from each of the three
 * use-case providers, passes them to the constructor in its parameter order, then runs the members
 * injector on the new object before returning it. The static create method only wraps the
 * constructor so callers can get a Factory. The references are checked with assert, which only
 * takes effect when assertions are enabled in the JVM.
 */
package ru.cybelio.parking.ui.presenter.fine;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

import ru.cybelio.parking.domain.usecase.fine.CheckFinesUseCase;
import ru.cybelio.parking.domain.usecase.fine.GetLastVrpAndStsUseCase;
import ru.cybelio.parking.domain.usecase.fine.StoreLastVrpAndStsUseCase;

public final class CheckFinesPresenter_Factory implements Factory<CheckFinesPresenter> {
  /**
   * Applied after construction to fill any injectable fields or methods of the presenter.
   */
  private final MembersInjector<CheckFinesPresenter> membersInjector;
  private final Provider<CheckFinesUseCase> checkFinesUseCaseProvider;
  private final Provider<GetLastVrpAndStsUseCase> getLastVrpAndStsUseCaseProvider;
  private final Provider<StoreLastVrpAndStsUseCase> storeLastVrpAndStsUseCaseProvider;
  public CheckFinesPresenter_Factory(
      MembersInjector<CheckFinesPresenter> membersInjector, 
      Provider<CheckFinesUseCase> checkFinesUseCaseProvider, 
      Provider<GetLastVrpAndStsUseCase> getLastVrpAndStsUseCaseProvider, 
      Provider<StoreLastVrpAndStsUseCase> storeLastVrpAndStsUseCaseProvider){
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert checkFinesUseCaseProvider != null;
    this.checkFinesUseCaseProvider = checkFinesUseCaseProvider;
    assert getLastVrpAndStsUseCaseProvider != null;
    this.getLastVrpAndStsUseCaseProvider = getLastVrpAndStsUseCaseProvider;
    assert storeLastVrpAndStsUseCaseProvider != null;
    this.storeLastVrpAndStsUseCaseProvider = storeLastVrpAndStsUseCaseProvider;
  }

  @Override
  public CheckFinesPresenter get() {
    // Each call asks every provider again, so whether two presenters share a use case depends on
    // how each provider is scoped.
    CheckFinesPresenter instance =
        new CheckFinesPresenter(checkFinesUseCaseProvider.get(), getLastVrpAndStsUseCaseProvider.get(), storeLastVrpAndStsUseCaseProvider.get());
    // Members injection comes after the constructor has finished, so any injected members are not
    // yet set while the constructor runs.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<CheckFinesPresenter> create(
      MembersInjector<CheckFinesPresenter> membersInjector, 
      Provider<CheckFinesUseCase> checkFinesUseCaseProvider, 
      Provider<GetLastVrpAndStsUseCase> getLastVrpAndStsUseCaseProvider, 
      Provider<StoreLastVrpAndStsUseCase> storeLastVrpAndStsUseCaseProvider){
    // Adds nothing beyond the constructor.
    return new CheckFinesPresenter_Factory(membersInjector, checkFinesUseCaseProvider, getLastVrpAndStsUseCaseProvider, storeLastVrpAndStsUseCaseProvider);
  }
}
