/*
 * Builds the object graph of the balance-refill screen. initialize() wires providers in dependency
 * order, then presenter() and inject() pull from them. Nothing is constructed during wiring; the
 * first get() walks down the chain. For example, presenter() needs an AccountDataProvider, whose
 * RemoteService needs LocalStorageService, QaDataProvider, CityDataProvider, ParkingConfig and
 * RemoteServiceConfig to be made first. Scoped objects live as long as this component instance, so
 * two components never share them. Instances come only from builder(), which checks the modules
 * first.
 */
package ru.cybelio.parking.di.account;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

import ru.cybelio.parking.config.ParkingConfig;
import ru.cybelio.parking.dataprovider.account.AccountDataProvider;
import ru.cybelio.parking.dataprovider.account.AccountDataProvider_Factory;
import ru.cybelio.parking.dataprovider.city.CityDataProvider;
import ru.cybelio.parking.dataprovider.city.CityDataProvider_Factory;
import ru.cybelio.parking.dataprovider.config.ConfigDataProvider;
import ru.cybelio.parking.dataprovider.config.ConfigDataProvider_Factory;
import ru.cybelio.parking.dataprovider.qa.QaDataProvider;
import ru.cybelio.parking.dataprovider.qa.QaDataProvider_Factory;
import ru.cybelio.parking.di.ParkingComponent;
import ru.cybelio.parking.di.ParkingModule;
import ru.cybelio.parking.di.ParkingModule_ProvideApplicationContextFactory;
import ru.cybelio.parking.di.ParkingModule_ProvidesAppConfigFactory;
import ru.cybelio.parking.di.ParkingModule_ProvidesBasicAuthServiceFactory;
import ru.cybelio.parking.di.ParkingModule_ProvidesDateTimeServiceFactory;
import ru.cybelio.parking.di.ParkingModule_ProvidesLocalServiceFactory;
import ru.cybelio.parking.di.ParkingModule_ProvidesRemoteServiceConfigFactory;
import ru.cybelio.parking.di.ParkingModule_ProvidesRemoteServiceFactory;
import ru.cybelio.parking.di.StorageModule;
import ru.cybelio.parking.di.StorageModule_ProvidesLocalStorageServiceFactory;
import ru.cybelio.parking.fitcore.localservice.LocalService;
import ru.cybelio.parking.fitcore.remoteservice.RemoteService;
import ru.cybelio.parking.fitcore.remoteserviceconfig.RemoteServiceConfig;
import ru.cybelio.parking.services.auth.BasicAuthService;
import ru.cybelio.parking.services.datetime.DateTimeService;
import ru.cybelio.parking.services.storage.LocalStorageService;
import ru.cybelio.parking.ui.fragment.BaseMvpFragment;
import ru.cybelio.parking.ui.fragment.BaseMvpFragment_MembersInjector;
import ru.cybelio.parking.ui.fragment.refill.RefillBalanceFragment;
import ru.cybelio.parking.ui.presenter.account.RefillPresenter;
import ru.cybelio.parking.ui.presenter.account.RefillPresenter_Factory;

/**
 * Written in the shape of the Dagger 2.0 generated components. Module bindings and @Singleton
 * classes are cached per component instance; everything else is built anew on each get().
 */
public final class DaggerRefillComponent implements RefillComponent {
  /**
   * Wrapped in ScopedProvider, so every consumer in this component shares one LocalStorageService.
   */
  private Provider<LocalStorageService> providesLocalStorageServiceProvider;
  private Provider<QaDataProvider> qaDataProvider;
  /**
   * Unscoped; here it feeds only the scoped ParkingConfig binding, so it is read when
   * ParkingConfig is first built.
   */
  private Provider<CityDataProvider> cityDataProvider;
  private Provider<ParkingConfig> providesAppConfigProvider;
  private Provider<RemoteServiceConfig> providesRemoteServiceConfigProvider;
  private Provider<RemoteService> providesRemoteServiceProvider;
  private Provider<Context> provideApplicationContextProvider;
  private Provider<LocalService> providesLocalServiceProvider;
  private Provider<BasicAuthService> providesBasicAuthServiceProvider;
  private Provider<AccountDataProvider> accountDataProvider;
  private Provider<DateTimeService> providesDateTimeServiceProvider;
  private Provider<ConfigDataProvider> configDataProvider;
  /**
   * Unscoped: each get() yields a new RefillPresenter, with a fresh AccountDataProvider and
   * ConfigDataProvider beneath it.
   */
  private Provider<RefillPresenter> refillPresenterProvider;
  private MembersInjector<BaseMvpFragment<RefillPresenter.View, RefillPresenter>>
      baseMvpFragmentMembersInjector;
  private MembersInjector<RefillBalanceFragment> refillBalanceFragmentMembersInjector;

  /**
   * The constructor is private and reached only from Builder.build(). That guarantees
   * parkingModule and storageModule are non-null when initialize reads them.
   */
  private DaggerRefillComponent(Builder builder) {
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
    // Assigned first because QaDataProvider, CityDataProvider, BasicAuthService,
    // AccountDataProvider and DateTimeService all capture this provider.
    this.providesLocalStorageServiceProvider =
        ScopedProvider.create(
            StorageModule_ProvidesLocalStorageServiceFactory.create(builder.storageModule));

    this.qaDataProvider =
        ScopedProvider.create(QaDataProvider_Factory.create(providesLocalStorageServiceProvider));

    // Left unscoped, unlike qaDataProvider just above.
    this.cityDataProvider = CityDataProvider_Factory.create(providesLocalStorageServiceProvider);

    // ParkingModule builds ParkingConfig from the QA and city providers once, and every later
    // get() in this component returns that same object.
    this.providesAppConfigProvider =
        ScopedProvider.create(
            ParkingModule_ProvidesAppConfigFactory.create(
                builder.parkingModule,
                qaDataProvider,
                cityDataProvider));

    // RemoteServiceConfig takes the ParkingConfig provider and RemoteService takes the
    // RemoteServiceConfig provider, so these three statements must stay in this order.
    this.providesRemoteServiceConfigProvider =
        ScopedProvider.create(
            ParkingModule_ProvidesRemoteServiceConfigFactory.create(
                builder.parkingModule,
                providesAppConfigProvider));

    this.providesRemoteServiceProvider =
        ScopedProvider.create(
            ParkingModule_ProvidesRemoteServiceFactory.create(
                builder.parkingModule,
                providesRemoteServiceConfigProvider));

    // Context is only needed from here on; LocalService is its first consumer in this method.
    this.provideApplicationContextProvider =
        ScopedProvider.create(
            ParkingModule_ProvideApplicationContextFactory.create(builder.parkingModule));

    this.providesLocalServiceProvider =
        ScopedProvider.create(
            ParkingModule_ProvidesLocalServiceFactory.create(
                builder.parkingModule,
                provideApplicationContextProvider));

    this.providesBasicAuthServiceProvider =
        ScopedProvider.create(
            ParkingModule_ProvidesBasicAuthServiceFactory.create(
                builder.parkingModule,
                providesLocalStorageServiceProvider));

    // noOp() as the first argument means the built object gets no field injection after
    // construction. The other five providers follow in the order the factory's create expects.
    this.accountDataProvider =
        AccountDataProvider_Factory.create(
            MembersInjectors.noOp(),
            providesRemoteServiceProvider,
            providesLocalServiceProvider,
            providesBasicAuthServiceProvider,
            providesLocalStorageServiceProvider,
            provideApplicationContextProvider);

    this.providesDateTimeServiceProvider =
        ScopedProvider.create(
            ParkingModule_ProvidesDateTimeServiceFactory.create(
                builder.parkingModule,
                providesLocalStorageServiceProvider));

    // ConfigDataProvider reuses the scoped remote, local and context providers, so it talks
    // through the same RemoteService object as AccountDataProvider.
    this.configDataProvider =
        ConfigDataProvider_Factory.create(
            MembersInjectors.noOp(),
            providesRemoteServiceProvider,
            providesLocalServiceProvider,
            providesDateTimeServiceProvider,
            provideApplicationContextProvider);

    this.refillPresenterProvider =
        RefillPresenter_Factory.create(
            MembersInjectors.noOp(),
            accountDataProvider,
            configDataProvider,
            provideApplicationContextProvider);

    // The base-fragment injector is handed the presenter provider, so whatever presenter the
    // fragment receives comes from refillPresenterProvider rather than from an earlier presenter()
    // result.
    this.baseMvpFragmentMembersInjector =
        BaseMvpFragment_MembersInjector.create(MembersInjectors.noOp(), refillPresenterProvider);

    // RefillBalanceFragment adds no injected members of its own, so its injector forwards to the
    // BaseMvpFragment one.
    this.refillBalanceFragmentMembersInjector =
        MembersInjectors.delegatingTo(baseMvpFragmentMembersInjector);
  }

  /**
   * Each call builds a new presenter; the scoped services beneath it are created on the first call
   * and reused afterwards.
   */
  @Override
  public RefillPresenter presenter() {
    return refillPresenterProvider.get();
  }

  /**
   * Fills the fields BaseMvpFragment declares, drawing on the unscoped presenter provider.
   */
  @Override
  public void inject(RefillBalanceFragment fragment) {
    refillBalanceFragmentMembersInjector.injectMembers(fragment);
  }

  /**
   * Collects modules for build(). Each setter rejects null at once, and build() refuses a missing
   * parkingModule or parkingComponent instead of failing later during wiring.
   */
  public static final class Builder {
    private ParkingModule parkingModule;
    private StorageModule storageModule;
    private ParkingComponent parkingComponent;

    private Builder() {}

    public RefillComponent build() {
      if (parkingModule == null) {
        throw new IllegalStateException("parkingModule must be set");
      }
      // StorageModule is optional: a default one is made when none was set, so StorageModule must
      // stay constructible with no arguments.
      if (storageModule == null) {
        this.storageModule = new StorageModule();
      }
      if (parkingComponent == null) {
        throw new IllegalStateException("parkingComponent must be set");
      }
      return new DaggerRefillComponent(this);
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
