/*
 * Creates VehiclePresenter instances for dependency injection. It keeps one provider per
 * constructor argument plus a members injector. Each get() asks every provider for a value in
 * constructor order, builds a new presenter and then runs members injection on it. Nothing is
 * cached, so repeated get() calls give separate presenters, though the providers may still hand
 * back shared dependencies. create wraps the constructor.
 */
package ru.cybelio.parking.ui.presenter.vehicle;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

import ru.cybelio.parking.dataprovider.account.AccountDataProvider;
import ru.cybelio.parking.dataprovider.config.ConfigDataProvider;
import ru.cybelio.parking.dataprovider.vrp.VrpDataProvider;
import ru.cybelio.parking.domain.usecase.account.UpdateVechiclesUseCase;

public final class VehiclePresenter_Factory implements Factory<VehiclePresenter> {
  private final MembersInjector<VehiclePresenter> membersInjector;

  private final Provider<AccountDataProvider> accountDataProvider;

  private final Provider<ConfigDataProvider> configDataProvider;

  private final Provider<VrpDataProvider> vrpDataProvider;

  private final Provider<UpdateVechiclesUseCase> updateVechiclesUseCaseProvider;

  private final Provider<Context> mContextProvider;

  public VehiclePresenter_Factory(
      MembersInjector<VehiclePresenter> membersInjector,
      Provider<AccountDataProvider> accountDataProvider,
      Provider<ConfigDataProvider> configDataProvider,
      Provider<VrpDataProvider> vrpDataProvider,
      Provider<UpdateVechiclesUseCase> updateVechiclesUseCaseProvider,
      Provider<Context> mContextProvider) {
    // Each assert runs only with assertions enabled. Otherwise a null provider would surface later
    // as a NullPointerException inside get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert accountDataProvider != null;
    this.accountDataProvider = accountDataProvider;
    assert configDataProvider != null;
    this.configDataProvider = configDataProvider;
    assert vrpDataProvider != null;
    this.vrpDataProvider = vrpDataProvider;
    assert updateVechiclesUseCaseProvider != null;
    this.updateVechiclesUseCaseProvider = updateVechiclesUseCaseProvider;
    assert mContextProvider != null;
    this.mContextProvider = mContextProvider;
  }

  @Override
  public VehiclePresenter get() {
    // All five arguments have distinct types, so putting them in the wrong order would fail to
    // compile rather than inject the wrong object.
    VehiclePresenter instance =
        new VehiclePresenter(
            accountDataProvider.get(),
            configDataProvider.get(),
            vrpDataProvider.get(),
            updateVechiclesUseCaseProvider.get(),
            mContextProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  /**
   * Static entry point equivalent to the constructor, returning the Factory interface type.
   */
  public static Factory<VehiclePresenter> create(
      MembersInjector<VehiclePresenter> membersInjector,
      Provider<AccountDataProvider> accountDataProvider,
      Provider<ConfigDataProvider> configDataProvider,
      Provider<VrpDataProvider> vrpDataProvider,
      Provider<UpdateVechiclesUseCase> updateVechiclesUseCaseProvider,
      Provider<Context> mContextProvider) {
    return new VehiclePresenter_Factory(
        membersInjector,
        accountDataProvider,
        configDataProvider,
        vrpDataProvider,
        updateVechiclesUseCaseProvider,
        mContextProvider);
  }
}
