/*
 * Builds ParkingPresenter instances for Dagger from one Provider per constructor argument plus a
 * MembersInjector. Each get call pulls a value from every provider, constructs the presenter and
 * then runs member injection on the new instance. The static create method wraps the same
 * arguments in a new factory. Nothing is cached here, so reuse of instances depends only on what
 * the providers themselves return.
 */
package ru.cybelio.parking.ui.presenter.parking;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

import ru.cybelio.parking.dataprovider.account.AccountDataProvider;
import ru.cybelio.parking.dataprovider.category.CategoryDataProvider;
import ru.cybelio.parking.dataprovider.config.ConfigDataProvider;
import ru.cybelio.parking.dataprovider.mapobject.MapObjectDataProvider;
import ru.cybelio.parking.dataprovider.zone.ZoneDataProvider;
import ru.cybelio.parking.domain.usecase.pageblock.AddToClosedPageBlockUseCase;
import ru.cybelio.parking.domain.usecase.pageblock.GetMainNotifyPageBlockUseCase;
import ru.cybelio.parking.domain.usecase.pageblock.SyncPageBlocksUseCase;

public final class ParkingPresenter_Factory implements Factory<ParkingPresenter> {
  /**
   * Applied after construction to inject members of the finished presenter. Constructor arguments
   * never pass through it.
   */
  private final MembersInjector<ParkingPresenter> membersInjector;
  /**
   * Each provider field is read once per get call, so one presenter receives one value of each
   * dependency.
   */
  private final Provider<MapObjectDataProvider> mapObjectDataProvider;
  private final Provider<CategoryDataProvider> categoryDataProvider;
  private final Provider<AccountDataProvider> accountDataProvider;
  private final Provider<ConfigDataProvider> configDataProvider;
  private final Provider<ZoneDataProvider> zoneDataProvider;
  private final Provider<GetMainNotifyPageBlockUseCase> getMainNotifyPageBlockUseCaseProvider;
  private final Provider<AddToClosedPageBlockUseCase> addToClosedPageBlockUseCaseProvider;
  private final Provider<SyncPageBlocksUseCase> syncPageBlocksUseCaseProvider;
  private final Provider<Context> contextProvider;

  public ParkingPresenter_Factory(
      MembersInjector<ParkingPresenter> membersInjector,
      Provider<MapObjectDataProvider> mapObjectDataProvider,
      Provider<CategoryDataProvider> categoryDataProvider,
      Provider<AccountDataProvider> accountDataProvider,
      Provider<ConfigDataProvider> configDataProvider,
      Provider<ZoneDataProvider> zoneDataProvider,
      Provider<GetMainNotifyPageBlockUseCase> getMainNotifyPageBlockUseCaseProvider,
      Provider<AddToClosedPageBlockUseCase> addToClosedPageBlockUseCaseProvider,
      Provider<SyncPageBlocksUseCase> syncPageBlocksUseCaseProvider,
      Provider<Context> contextProvider) {
    // These checks run only when the JVM has assertions enabled. Otherwise a null argument is
    // stored and throws a NullPointerException at the first get call that dereferences it.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert mapObjectDataProvider != null;
    this.mapObjectDataProvider = mapObjectDataProvider;
    assert categoryDataProvider != null;
    this.categoryDataProvider = categoryDataProvider;
    assert accountDataProvider != null;
    this.accountDataProvider = accountDataProvider;
    assert configDataProvider != null;
    this.configDataProvider = configDataProvider;
    assert zoneDataProvider != null;
    this.zoneDataProvider = zoneDataProvider;
    assert getMainNotifyPageBlockUseCaseProvider != null;
    this.getMainNotifyPageBlockUseCaseProvider = getMainNotifyPageBlockUseCaseProvider;
    assert addToClosedPageBlockUseCaseProvider != null;
    this.addToClosedPageBlockUseCaseProvider = addToClosedPageBlockUseCaseProvider;
    assert syncPageBlocksUseCaseProvider != null;
    this.syncPageBlocksUseCaseProvider = syncPageBlocksUseCaseProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public ParkingPresenter get() {
    // The argument order follows the ParkingPresenter constructor: the map object, category,
    // account, config and zone providers, then the three page block use cases, then the context.
    ParkingPresenter instance =
        new ParkingPresenter(
            mapObjectDataProvider.get(),
            categoryDataProvider.get(),
            accountDataProvider.get(),
            configDataProvider.get(),
            zoneDataProvider.get(),
            getMainNotifyPageBlockUseCaseProvider.get(),
            addToClosedPageBlockUseCaseProvider.get(),
            syncPageBlocksUseCaseProvider.get(),
            contextProvider.get());
    // Runs after the constructor returns, so members injected here are not yet set while the
    // constructor body executes.
    membersInjector.injectMembers(instance);
    return instance;
  }

  /**
   * Takes the same arguments in the same order as the constructor, and returns the new factory
   * typed as Factory.
   */
  public static Factory<ParkingPresenter> create(
      MembersInjector<ParkingPresenter> membersInjector,
      Provider<MapObjectDataProvider> mapObjectDataProvider,
      Provider<CategoryDataProvider> categoryDataProvider,
      Provider<AccountDataProvider> accountDataProvider,
      Provider<ConfigDataProvider> configDataProvider,
      Provider<ZoneDataProvider> zoneDataProvider,
      Provider<GetMainNotifyPageBlockUseCase> getMainNotifyPageBlockUseCaseProvider,
      Provider<AddToClosedPageBlockUseCase> addToClosedPageBlockUseCaseProvider,
      Provider<SyncPageBlocksUseCase> syncPageBlocksUseCaseProvider,
      Provider<Context> contextProvider) {
    return new ParkingPresenter_Factory(
        membersInjector,
        mapObjectDataProvider,
        categoryDataProvider,
        accountDataProvider,
        configDataProvider,
        zoneDataProvider,
        getMainNotifyPageBlockUseCaseProvider,
        addToClosedPageBlockUseCaseProvider,
        syncPageBlocksUseCaseProvider,
        contextProvider);
  }
}
