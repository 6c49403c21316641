/*
 * Dagger component for the city choice screen: it injects ChoiceCityFragment and hands out
 * ChoiceCityPresenter. The private constructor runs initialize once, which wires a provider graph
 * rooted in local storage and ParkingModule bindings. Storage feeds the city and QA data, those
 * feed the app config, and the config feeds the remote service. The remote, local, auth and
 * storage services then feed the data providers behind the city and sign-out use cases. The use
 * cases feed the presenter provider, which presenter() and the fragment injector both use. Scoped
 * providers give one instance per component; plain factories cache nothing.
 */
package ru.cybelio.parking.di.city;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

import ru.cybelio.parking.config.ParkingConfig;
import ru.cybelio.parking.dataprovider.account.AccountDataProvider;
import ru.cybelio.parking.dataprovider.account.AccountDataProvider_Factory;
import ru.cybelio.parking.dataprovider.category.CategoryDataProvider;
import ru.cybelio.parking.dataprovider.category.CategoryDataProvider_Factory;
import ru.cybelio.parking.dataprovider.city.CityDataProvider;
import ru.cybelio.parking.dataprovider.city.CityDataProvider_Factory;
import ru.cybelio.parking.dataprovider.config.ConfigDataProvider;
import ru.cybelio.parking.dataprovider.config.ConfigDataProvider_Factory;
import ru.cybelio.parking.dataprovider.mapobject.MapObjectDataProvider;
import ru.cybelio.parking.dataprovider.mapobject.MapObjectDataProvider_Factory;
import ru.cybelio.parking.dataprovider.pageblock.PageBlockDataProvider;
import ru.cybelio.parking.dataprovider.pageblock.PageBlockDataProvider_Factory;
import ru.cybelio.parking.dataprovider.qa.QaDataProvider;
import ru.cybelio.parking.dataprovider.qa.QaDataProvider_Factory;
import ru.cybelio.parking.dataprovider.reservation.ReservationsDataProvider;
import ru.cybelio.parking.dataprovider.reservation.ReservationsDataProvider_Factory;
import ru.cybelio.parking.di.ParkingComponent;
import ru.cybelio.parking.di.ParkingModule;
import ru.cybelio.parking.di.ParkingModule_ProvideApplicationContextFactory;
import ru.cybelio.parking.di.ParkingModule_ProvideAuthServiceFactory;
import ru.cybelio.parking.di.ParkingModule_ProvidesAppConfigFactory;
import ru.cybelio.parking.di.ParkingModule_ProvidesBasicAuthServiceFactory;
import ru.cybelio.parking.di.ParkingModule_ProvidesDateTimeServiceFactory;
import ru.cybelio.parking.di.ParkingModule_ProvidesLocalServiceFactory;
import ru.cybelio.parking.di.ParkingModule_ProvidesRemoteServiceConfigFactory;
import ru.cybelio.parking.di.ParkingModule_ProvidesRemoteServiceFactory;
import ru.cybelio.parking.di.StorageModule;
import ru.cybelio.parking.di.StorageModule_ProvidesLocalStorageServiceFactory;
import ru.cybelio.parking.domain.usecase.auth.SignOutUseCase;
import ru.cybelio.parking.domain.usecase.auth.SignOutUseCase_Factory;
import ru.cybelio.parking.domain.usecase.city.GetCitiesUseCase;
import ru.cybelio.parking.domain.usecase.city.GetCitiesUseCase_Factory;
import ru.cybelio.parking.domain.usecase.city.GetNearestCityUseCase;
import ru.cybelio.parking.domain.usecase.city.GetNearestCityUseCase_Factory;
import ru.cybelio.parking.domain.usecase.city.GetSelectedCityUseCase;
import ru.cybelio.parking.domain.usecase.city.GetSelectedCityUseCase_Factory;
import ru.cybelio.parking.domain.usecase.city.SelectCityUseCase;
import ru.cybelio.parking.domain.usecase.city.SelectCityUseCase_Factory;
import ru.cybelio.parking.fitcore.localservice.LocalService;
import ru.cybelio.parking.fitcore.remoteservice.RemoteService;
import ru.cybelio.parking.fitcore.remoteserviceconfig.RemoteServiceConfig;
import ru.cybelio.parking.services.auth.AuthService;
import ru.cybelio.parking.services.auth.BasicAuthService;
import ru.cybelio.parking.services.datetime.DateTimeService;
import ru.cybelio.parking.services.storage.LocalStorageService;
import ru.cybelio.parking.ui.fragment.BaseMvpFragment;
import ru.cybelio.parking.ui.fragment.BaseMvpFragment_MembersInjector;
import ru.cybelio.parking.ui.fragment.city.ChoiceCityFragment;
import ru.cybelio.parking.ui.presenter.city.ChoiceCityPresenter;
import ru.cybelio.parking.ui.presenter.city.ChoiceCityPresenter_Factory;

public final class DaggerCityComponent implements CityComponent {
  /**
   * Injector for the base fragment typed with the city choice view and presenter. The
   * ChoiceCityFragment injector delegates to it.
   */
  private MembersInjector<BaseMvpFragment<ChoiceCityPresenter.View, ChoiceCityPresenter>>
      baseMvpFragmentMembersInjector;

  private MembersInjector<ChoiceCityFragment> choiceCityFragmentMembersInjector;

  private Provider<AccountDataProvider> accountDataProvider;

  private Provider<CategoryDataProvider> categoryDataProvider;

  private Provider<GetCitiesUseCase> getCitiesUseCaseProvider;

  private Provider<GetNearestCityUseCase> getNearestCityUseCaseProvider;

  private Provider<GetSelectedCityUseCase> getSelectedCityUseCaseProvider;

  private Provider<MapObjectDataProvider> mapObjectDataProvider;

  private Provider<SelectCityUseCase> selectCityUseCaseProvider;

  private Provider<SignOutUseCase> signOutUseCaseProvider;

  /**
   * Both presenter() and fragment injection draw on this provider. It is a plain factory, so the
   * component caches no presenter.
   */
  private Provider<ChoiceCityPresenter> choiceCityPresenterProvider;

  private Provider<CityDataProvider> cityDataProvider;

  private Provider<Context> provideApplicationContextProvider;

  private Provider<QaDataProvider> qaDataProvider;

  private Provider<ParkingConfig> providesAppConfigProvider;

  /**
   * The city, QA, account, reservations and page block data providers read this provider, as do
   * the basic auth, date-time and auth service bindings. Because it is scoped, they all get one
   * LocalStorageService.
   */
  private Provider<LocalStorageService> providesLocalStorageServiceProvider;

  private Provider<RemoteServiceConfig> providesRemoteServiceConfigProvider;

  private Provider<RemoteService> providesRemoteServiceProvider;

  private Provider<ReservationsDataProvider> reservationsDataProvider;

  private Provider<LocalService> providesLocalServiceProvider;

  private Provider<BasicAuthService> providesBasicAuthServiceProvider;

  private Provider<DateTimeService> providesDateTimeServiceProvider;

  private Provider<PageBlockDataProvider> pageBlockDataProvider;

  private Provider<ConfigDataProvider> configDataProvider;

  private Provider<AuthService> provideAuthServiceProvider;

  /**
   * The assert only runs when assertions are enabled. The private constructor is reached only
   * through build(), which has already checked the builder.
   */
  private DaggerCityComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters here: each factory captures the provider objects passed to it at this moment. A
   * provider must be assigned before any line that passes it on. For example, moving the city
   * provider below the use cases would hand them null.
   */
  private void initialize(final Builder builder) {

    this.providesLocalStorageServiceProvider =
        ScopedProvider.create(
            StorageModule_ProvidesLocalStorageServiceFactory.create(builder.storageModule));

    // This provider is unscoped, so the three city use cases, the config, sign-out and
    // selected-city bindings each hold the provider rather than one cached instance.
    this.cityDataProvider =
        CityDataProvider_Factory.create(providesLocalStorageServiceProvider);

    this.getCitiesUseCaseProvider = GetCitiesUseCase_Factory.create(cityDataProvider);

    this.selectCityUseCaseProvider = SelectCityUseCase_Factory.create(cityDataProvider);

    this.getNearestCityUseCaseProvider =
        GetNearestCityUseCase_Factory.create(cityDataProvider);

    this.qaDataProvider =
        ScopedProvider.create(
            QaDataProvider_Factory.create(providesLocalStorageServiceProvider));

    // The config is built once, on the first get(), from parkingModule plus the QA and city
    // providers. The remote service config and the remote service are derived from it in turn and
    // are also cached, so this chain yields one instance of each per component.
    this.providesAppConfigProvider =
        ScopedProvider.create(
            ParkingModule_ProvidesAppConfigFactory.create(
                builder.parkingModule, qaDataProvider, cityDataProvider));

    this.providesRemoteServiceConfigProvider =
        ScopedProvider.create(
            ParkingModule_ProvidesRemoteServiceConfigFactory.create(
                builder.parkingModule, providesAppConfigProvider));

    this.providesRemoteServiceProvider =
        ScopedProvider.create(
            ParkingModule_ProvidesRemoteServiceFactory.create(
                builder.parkingModule, providesRemoteServiceConfigProvider));

    // The context is assigned after the remote chain, which does not use it, but before the local
    // service and data providers, which do.
    this.provideApplicationContextProvider =
        ScopedProvider.create(
            ParkingModule_ProvideApplicationContextFactory.create(builder.parkingModule));

    this.providesLocalServiceProvider =
        ScopedProvider.create(
            ParkingModule_ProvidesLocalServiceFactory.create(
                builder.parkingModule, provideApplicationContextProvider));

    this.providesBasicAuthServiceProvider =
        ScopedProvider.create(
            ParkingModule_ProvidesBasicAuthServiceFactory.create(
                builder.parkingModule, providesLocalStorageServiceProvider));

    // This and the following data provider factories, through page block, each take a no-op
    // members injector, so nothing is injected after construction. Their constructor inputs come
    // from the scoped remote, local, auth, storage and context providers.
    this.accountDataProvider =
        AccountDataProvider_Factory.create(
            MembersInjectors.noOp(),
            providesRemoteServiceProvider,
            providesLocalServiceProvider,
            providesBasicAuthServiceProvider,
            providesLocalStorageServiceProvider,
            provideApplicationContextProvider);

    this.reservationsDataProvider =
        ReservationsDataProvider_Factory.create(
            MembersInjectors.noOp(),
            providesRemoteServiceProvider,
            providesLocalServiceProvider,
            providesLocalStorageServiceProvider,
            providesBasicAuthServiceProvider,
            provideApplicationContextProvider);

    // Category must be assigned before map objects, whose factory takes it as an input.
    this.categoryDataProvider =
        CategoryDataProvider_Factory.create(
            MembersInjectors.noOp(),
            providesRemoteServiceProvider,
            providesLocalServiceProvider,
            provideApplicationContextProvider);

    this.mapObjectDataProvider =
        MapObjectDataProvider_Factory.create(
            MembersInjectors.noOp(),
            providesRemoteServiceProvider,
            providesLocalServiceProvider,
            categoryDataProvider,
            provideApplicationContextProvider);

    // The date-time service is created here because the config data provider below is its only
    // consumer in this component.
    this.providesDateTimeServiceProvider =
        ScopedProvider.create(
            ParkingModule_ProvidesDateTimeServiceFactory.create(
                builder.parkingModule, providesLocalStorageServiceProvider));

    this.configDataProvider =
        ConfigDataProvider_Factory.create(
            MembersInjectors.noOp(),
            providesRemoteServiceProvider,
            providesLocalServiceProvider,
            providesDateTimeServiceProvider,
            provideApplicationContextProvider);

    // The auth service and the basic auth service come from separate ParkingModule bindings, both
    // fed the same local storage. Sign-out uses the auth service; account and reservations use the
    // basic auth service.
    this.provideAuthServiceProvider =
        ScopedProvider.create(
            ParkingModule_ProvideAuthServiceFactory.create(
                builder.parkingModule, providesLocalStorageServiceProvider));

    // Sign-out takes six providers, so it can be created only after account, reservations, city,
    // map object, config and auth are all assigned.
    this.signOutUseCaseProvider =
        SignOutUseCase_Factory.create(
            accountDataProvider,
            reservationsDataProvider,
            cityDataProvider,
            mapObjectDataProvider,
            configDataProvider,
            provideAuthServiceProvider);

    this.pageBlockDataProvider =
        PageBlockDataProvider_Factory.create(
            MembersInjectors.noOp(),
            providesLocalStorageServiceProvider,
            provideApplicationContextProvider,
            providesRemoteServiceProvider,
            providesLocalServiceProvider);

    // This use case needs page block data, so it comes after that provider even though the other
    // city use cases are created near the top.
    this.getSelectedCityUseCaseProvider =
        GetSelectedCityUseCase_Factory.create(cityDataProvider, pageBlockDataProvider);

    // The presenter receives the five use cases and a no-op members injector. Since this provider
    // is unscoped, each get() goes through the factory again.
    this.choiceCityPresenterProvider =
        ChoiceCityPresenter_Factory.create(
            MembersInjectors.noOp(),
            getCitiesUseCaseProvider,
            selectCityUseCaseProvider,
            getNearestCityUseCaseProvider,
            signOutUseCaseProvider,
            getSelectedCityUseCaseProvider);

    // The base fragment injector receives the presenter provider. The no-op argument covers the
    // base fragment's own supertype.
    this.baseMvpFragmentMembersInjector =
        BaseMvpFragment_MembersInjector.create(
            MembersInjectors.noOp(), choiceCityPresenterProvider);

    // ChoiceCityFragment reuses the base fragment injector, so its members are filled by the
    // injector that holds the presenter provider.
    this.choiceCityFragmentMembersInjector =
        MembersInjectors.delegatingTo(baseMvpFragmentMembersInjector);
  }

  @Override
  public ChoiceCityPresenter presenter() {
    // Nothing is cached here: a call to presenter() and an inject() call each get their presenter
    // from the factory separately.
    return choiceCityPresenterProvider.get();
  }

  @Override
  public void inject(ChoiceCityFragment choiceCityFragment) {
    choiceCityFragmentMembersInjector.injectMembers(choiceCityFragment);
  }

  public static final class Builder {
    private ParkingModule parkingModule;
    private StorageModule storageModule;
    private ParkingComponent parkingComponent;

    private Builder() {}

    /**
     * Only StorageModule gets a default instance. A missing ParkingModule or ParkingComponent
     * throws IllegalStateException, and ParkingModule is checked first, so a builder missing both
     * reports the module.
     */
    public CityComponent build() {
      if (parkingModule == null) {
        throw new IllegalStateException("parkingModule must be set");
      }
      if (storageModule == null) {
        this.storageModule = new StorageModule();
      }
      if (parkingComponent == null) {
        throw new IllegalStateException("parkingComponent must be set");
      }
      return new DaggerCityComponent(this);
    }

    /**
     * Each setter rejects null with a NullPointerException naming the argument, keeps the last
     * value given, and returns this for chaining.
     */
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
