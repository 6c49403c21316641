/*
 * Builds the start-screen graph. initialize() wires providers in dependency order, presenter()
 * assembles a StartScreenPresenter from two city use cases and a FederalParkingConfig, and
 * inject() gives StartScreenFragment the scoped ParkingConfig. Wiring creates nothing; the first
 * get() on a provider builds its chain, and scoped results then stay for the life of this
 * component. Because cityDataProvider is unscoped, the two use cases, FederalParkingConfig and
 * ParkingConfig each receive their own CityDataProvider, sharing only the LocalStorageService
 * beneath them.
 */
package ru.cybelio.parking.di.auth;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

import ru.cybelio.parking.config.FederalParkingConfig;
import ru.cybelio.parking.config.FederalParkingConfig_Factory;
import ru.cybelio.parking.config.ParkingConfig;
import ru.cybelio.parking.dataprovider.city.CityDataProvider;
import ru.cybelio.parking.dataprovider.city.CityDataProvider_Factory;
import ru.cybelio.parking.dataprovider.pageblock.PageBlockDataProvider;
import ru.cybelio.parking.dataprovider.pageblock.PageBlockDataProvider_Factory;
import ru.cybelio.parking.dataprovider.qa.QaDataProvider;
import ru.cybelio.parking.dataprovider.qa.QaDataProvider_Factory;
import ru.cybelio.parking.di.ParkingComponent;
import ru.cybelio.parking.di.ParkingModule;
import ru.cybelio.parking.di.ParkingModule_ProvideApplicationContextFactory;
import ru.cybelio.parking.di.ParkingModule_ProvidesAppConfigFactory;
import ru.cybelio.parking.di.ParkingModule_ProvidesLocalServiceFactory;
import ru.cybelio.parking.di.ParkingModule_ProvidesRemoteServiceConfigFactory;
import ru.cybelio.parking.di.ParkingModule_ProvidesRemoteServiceFactory;
import ru.cybelio.parking.di.StorageModule;
import ru.cybelio.parking.di.StorageModule_ProvidesLocalStorageServiceFactory;
import ru.cybelio.parking.domain.usecase.city.GetIsSelectedCityUseCase;
import ru.cybelio.parking.domain.usecase.city.GetIsSelectedCityUseCase_Factory;
import ru.cybelio.parking.domain.usecase.city.GetSelectedCityUseCase;
import ru.cybelio.parking.domain.usecase.city.GetSelectedCityUseCase_Factory;
import ru.cybelio.parking.fitcore.localservice.LocalService;
import ru.cybelio.parking.fitcore.remoteservice.RemoteService;
import ru.cybelio.parking.fitcore.remoteserviceconfig.RemoteServiceConfig;
import ru.cybelio.parking.services.storage.LocalStorageService;
import ru.cybelio.parking.ui.fragment.auth.StartScreenFragment;
import ru.cybelio.parking.ui.fragment.auth.StartScreenFragment_MembersInjector;
import ru.cybelio.parking.ui.presenter.auth.StartScreenPresenter;
import ru.cybelio.parking.ui.presenter.auth.StartScreenPresenter_Factory;

/**
 * Written in the shape of the Dagger 2.0 generated components. Module bindings and @Singleton
 * classes are cached per component instance; everything else is built anew on each get().
 */
public final class DaggerAuthComponent implements AuthComponent {
  /**
   * Root of most chains here; it is shared by every CityDataProvider, QaDataProvider and
   * PageBlockDataProvider this component builds.
   */
  private Provider<LocalStorageService> providesLocalStorageServiceProvider;
  private Provider<CityDataProvider> cityDataProvider;
  private Provider<Context> provideApplicationContextProvider;
  private Provider<QaDataProvider> qaDataProvider;
  private Provider<ParkingConfig> providesAppConfigProvider;
  private Provider<RemoteServiceConfig> providesRemoteServiceConfigProvider;
  private Provider<RemoteService> providesRemoteServiceProvider;
  private Provider<LocalService> providesLocalServiceProvider;
  private Provider<PageBlockDataProvider> pageBlockDataProvider;
  private Provider<GetSelectedCityUseCase> getSelectedCityUseCaseProvider;
  private Provider<GetIsSelectedCityUseCase> getIsSelectedCityUseCaseProvider;
  /**
   * Unscoped, so every presenter() call gets a new FederalParkingConfig, though the QaDataProvider
   * inside it is the shared scoped one.
   */
  private Provider<FederalParkingConfig> federalParkingConfigProvider;
  private Provider<StartScreenPresenter> startScreenPresenterProvider;
  private MembersInjector<StartScreenFragment> startScreenFragmentMembersInjector;

  /**
   * Only Builder.build() reaches this constructor, after it has ensured both modules are set.
   */
  private DaggerAuthComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: each factory keeps the providers it is given, so every field is assigned
   * before the first factory that takes it.
   */
  private void initialize(final Builder builder) {
    // Assigned before any provider that captures it: CityDataProvider, QaDataProvider and
    // PageBlockDataProvider all take it.
    this.providesLocalStorageServiceProvider =
        ScopedProvider.create(
            StorageModule_ProvidesLocalStorageServiceFactory.create(builder.storageModule));

    this.cityDataProvider = CityDataProvider_Factory.create(providesLocalStorageServiceProvider);

    // Its position only matters relative to LocalService and PageBlockDataProvider, the two
    // providers that take the Context.
    this.provideApplicationContextProvider =
        ScopedProvider.create(
            ParkingModule_ProvideApplicationContextFactory.create(builder.parkingModule));

    this.qaDataProvider =
        ScopedProvider.create(QaDataProvider_Factory.create(providesLocalStorageServiceProvider));

    // Reads qaDataProvider and cityDataProvider, so both must already be assigned. The
    // ParkingConfig made on first get() is also the one the fragment injector hands out.
    this.providesAppConfigProvider =
        ScopedProvider.create(
            ParkingModule_ProvidesAppConfigFactory.create(
                builder.parkingModule,
                qaDataProvider,
                cityDataProvider));

    this.providesRemoteServiceConfigProvider =
        ScopedProvider.create(
            ParkingModule_ProvidesRemoteServiceConfigFactory.create(
                builder.parkingModule,
                providesAppConfigProvider));

    // RemoteService needs RemoteServiceConfig, which needs ParkingConfig, so these three keep this
    // order.
    this.providesRemoteServiceProvider =
        ScopedProvider.create(
            ParkingModule_ProvidesRemoteServiceFactory.create(
                builder.parkingModule,
                providesRemoteServiceConfigProvider));

    this.providesLocalServiceProvider =
        ScopedProvider.create(
            ParkingModule_ProvidesLocalServiceFactory.create(
                builder.parkingModule,
                provideApplicationContextProvider));

    // Unscoped: each GetSelectedCityUseCase gets a new PageBlockDataProvider, built over the
    // shared storage, context, remote and local services.
    this.pageBlockDataProvider =
        PageBlockDataProvider_Factory.create(
            MembersInjectors.noOp(),
            providesLocalStorageServiceProvider,
            provideApplicationContextProvider,
            providesRemoteServiceProvider,
            providesLocalServiceProvider);

    // Takes cityDataProvider and pageBlockDataProvider as providers, so both must be assigned
    // above. Each presenter gets a new use case.
    this.getSelectedCityUseCaseProvider =
        GetSelectedCityUseCase_Factory.create(cityDataProvider, pageBlockDataProvider);

    this.getIsSelectedCityUseCaseProvider =
        GetIsSelectedCityUseCase_Factory.create(cityDataProvider);

    // noOp() means FederalParkingConfig gets no field injection after construction.
    this.federalParkingConfigProvider =
        FederalParkingConfig_Factory.create(
            MembersInjectors.noOp(),
            cityDataProvider,
            qaDataProvider);

    // All three collaborators are unscoped, so two presenter() calls share none of them directly.
    this.startScreenPresenterProvider =
        StartScreenPresenter_Factory.create(
            MembersInjectors.noOp(),
            getSelectedCityUseCaseProvider,
            getIsSelectedCityUseCaseProvider,
            federalParkingConfigProvider);

    // The fragment injector takes only providesAppConfigProvider, not the presenter provider, so
    // inject() never builds a StartScreenPresenter.
    this.startScreenFragmentMembersInjector =
        StartScreenFragment_MembersInjector.create(
            MembersInjectors.noOp(),
            providesAppConfigProvider);
  }

  /**
   * Returns a new StartScreenPresenter on each call. The scoped services beneath it are created on
   * the first call and reused later.
   */
  @Override
  public StartScreenPresenter presenter() {
    return startScreenPresenterProvider.get();
  }

  /**
   * Fills the fragment's fields from the scoped ParkingConfig provider, creating ParkingConfig on
   * first use.
   */
  @Override
  public void inject(StartScreenFragment fragment) {
    startScreenFragmentMembersInjector.injectMembers(fragment);
  }

  /**
   * Collects modules for build(). Setters reject null immediately, and build() refuses a missing
   * parkingModule or parkingComponent.
   */
  public static final class Builder {
    private ParkingModule parkingModule;
    private StorageModule storageModule;
    private ParkingComponent parkingComponent;

    private Builder() {}

    public AuthComponent build() {
      if (parkingModule == null) {
        throw new IllegalStateException("parkingModule must be set");
      }
      // A default StorageModule is made when none was set, so that class must keep a no-argument
      // constructor.
      if (storageModule == null) {
        this.storageModule = new StorageModule();
      }
      if (parkingComponent == null) {
        throw new IllegalStateException("parkingComponent must be set");
      }
      return new DaggerAuthComponent(this);
    }

    public Builder parkingModule(ParkingModule parkingModule) {
      if (parkingModule == null) {
        throw new NullPointerException("parkingModule");
      }
      this.parkingModule = parkingModule;
      return this;
    }

    public Builder storageModule(StorageModule storageModule) {
      if (storageModule == null) {
        throw new NullPointerException("storageModule");
      }
      this.storageModule = storageModule;
      return this;
    }

    public Builder parkingComponent(ParkingComponent parkingComponent) {
      if (parkingComponent == null) {
        throw new NullPointerException("parkingComponent");
      }
      this.parkingComponent = parkingComponent;
      return this;
    }
  }
}
