/*
 * Builds ParkingInfoPresenter instances for Dagger from five providers: the config data provider,
 * a Context, and the add, remove and update favourite interactors. get pulls one value from each
 * provider and passes them to the constructor. It then hands the new instance to the members
 * injector for field injection before returning it. Every call to get builds a separate presenter,
 * and create is only a static way to call the constructor.
 */
package ru.cybelio.parking.ui.presenter.parking;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

import ru.cybelio.parking.dataprovider.config.ConfigDataProvider;
import ru.cybelio.parking.ui.presenter.AddFavoriteInteractor;
import ru.cybelio.parking.ui.presenter.RemoveFavoriteInteractor;
import ru.cybelio.parking.ui.presenter.UpdateFavoriteInteractor;

public final class ParkingInfoPresenter_Factory implements Factory<ParkingInfoPresenter> {
  private final MembersInjector<ParkingInfoPresenter> membersInjector;

  private final Provider<ConfigDataProvider> configDataProvider;

  private final Provider<Context> contextProvider;

  private final Provider<AddFavoriteInteractor> addFavoriteInteractorProvider;

  private final Provider<RemoveFavoriteInteractor> removeFevoriteInteractorProvider;

  private final Provider<UpdateFavoriteInteractor> updateFavoriteInteractorProvider;

  /**
   * Each argument is checked with an assert, which runs only when assertions are enabled. It is
   * then kept in a final field for later get calls.
   */
  public ParkingInfoPresenter_Factory(
      MembersInjector<ParkingInfoPresenter> membersInjector,
      Provider<ConfigDataProvider> configDataProvider,
      Provider<Context> contextProvider,
      Provider<AddFavoriteInteractor> addFavoriteInteractorProvider,
      Provider<RemoveFavoriteInteractor> removeFevoriteInteractorProvider,
      Provider<UpdateFavoriteInteractor> updateFavoriteInteractorProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert configDataProvider != null;
    this.configDataProvider = configDataProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert addFavoriteInteractorProvider != null;
    this.addFavoriteInteractorProvider = addFavoriteInteractorProvider;
    assert removeFevoriteInteractorProvider != null;
    this.removeFevoriteInteractorProvider = removeFevoriteInteractorProvider;
    assert updateFavoriteInteractorProvider != null;
    this.updateFavoriteInteractorProvider = updateFavoriteInteractorProvider;
  }

  @Override
  public ParkingInfoPresenter get() {
    // Each provider is asked for one value per get, in the presenter constructor's parameter
    // order: config provider, context, then the add, remove and update interactors.
    ParkingInfoPresenter instance = new ParkingInfoPresenter(configDataProvider.get(), contextProvider.get(), addFavoriteInteractorProvider.get(), removeFevoriteInteractorProvider.get(), updateFavoriteInteractorProvider.get());
    // Member injection runs after construction, so injected fields are not yet set while the
    // constructor body runs.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<ParkingInfoPresenter> create(
      MembersInjector<ParkingInfoPresenter> membersInjector,
      Provider<ConfigDataProvider> configDataProvider,
      Provider<Context> contextProvider,
      Provider<AddFavoriteInteractor> addFavoriteInteractorProvider,
      Provider<RemoveFavoriteInteractor> removeFevoriteInteractorProvider,
      Provider<UpdateFavoriteInteractor> updateFavoriteInteractorProvider) {
    return new ParkingInfoPresenter_Factory(membersInjector, configDataProvider, contextProvider, addFavoriteInteractorProvider, removeFevoriteInteractorProvider, updateFavoriteInteractorProvider);
  }
}
