/*
 * Wires the object graph behind the parking map screen and its DemoFragment. initialize builds the
 * same storage, config and remote/local service chain as the list component. On top of it, it
 * layers data providers (config, category, map object, zone, geocode, page block, account,
 * reservations), the favorite interactors, and the city and sign-out use cases, all feeding
 * ParkingMapPresenter. presenter() and inject(DemoFragment) both draw from that presenter
 * provider, and the fragment also receives the directions service and the app config. A
 * ParkingModule and a ParkingComponent must be given to the Builder before build().
 */
package ru.cybelio.parking.di.parking;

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
import ru.cybelio.parking.dataprovider.geocode.GeoCodeDataProvider;
import ru.cybelio.parking.dataprovider.geocode.GeoCodeDataProvider_Factory;
import ru.cybelio.parking.dataprovider.mapobject.MapObjectDataProvider;
import ru.cybelio.parking.dataprovider.mapobject.MapObjectDataProvider_Factory;
import ru.cybelio.parking.dataprovider.pageblock.PageBlockDataProvider;
import ru.cybelio.parking.dataprovider.pageblock.PageBlockDataProvider_Factory;
import ru.cybelio.parking.dataprovider.qa.QaDataProvider;
import ru.cybelio.parking.dataprovider.qa.QaDataProvider_Factory;
import ru.cybelio.parking.dataprovider.reservation.ReservationsDataProvider;
import ru.cybelio.parking.dataprovider.reservation.ReservationsDataProvider_Factory;
import ru.cybelio.parking.dataprovider.zone.ZoneDataProvider;
import ru.cybelio.parking.dataprovider.zone.ZoneDataProvider_Factory;
import ru.cybelio.parking.di.ParkingComponent;
import ru.cybelio.parking.di.ParkingModule;
import ru.cybelio.parking.di.ParkingModule_ProvideApplicationContextFactory;
import ru.cybelio.parking.di.ParkingModule_ProvideAuthServiceFactory;
import ru.cybelio.parking.di.ParkingModule_ProvidesAppConfigFactory;
import ru.cybelio.parking.di.ParkingModule_ProvidesBasicAuthServiceFactory;
import ru.cybelio.parking.di.ParkingModule_ProvidesDateTimeServiceFactory;
import ru.cybelio.parking.di.ParkingModule_ProvidesGeolocationServiceFactory;
import ru.cybelio.parking.di.ParkingModule_ProvidesGoogleDirectionsServiceFactory;
import ru.cybelio.parking.di.ParkingModule_ProvidesLocalServiceFactory;
import ru.cybelio.parking.di.ParkingModule_ProvidesRemoteServiceConfigFactory;
import ru.cybelio.parking.di.ParkingModule_ProvidesRemoteServiceFactory;
import ru.cybelio.parking.di.StorageModule;
import ru.cybelio.parking.di.StorageModule_ProvidesLocalStorageServiceFactory;
import ru.cybelio.parking.domain.usecase.auth.SignOutUseCase;
import ru.cybelio.parking.domain.usecase.auth.SignOutUseCase_Factory;
import ru.cybelio.parking.domain.usecase.city.GetNearestCityUseCase;
import ru.cybelio.parking.domain.usecase.city.GetNearestCityUseCase_Factory;
import ru.cybelio.parking.domain.usecase.city.GetSelectedCityUseCase;
import ru.cybelio.parking.domain.usecase.city.GetSelectedCityUseCase_Factory;
import ru.cybelio.parking.fitcore.localservice.LocalService;
import ru.cybelio.parking.fitcore.remoteservice.RemoteService;
import ru.cybelio.parking.fitcore.remoteserviceconfig.RemoteServiceConfig;
import ru.cybelio.parking.services.auth.AuthService;
import ru.cybelio.parking.services.auth.BasicAuthService;
import ru.cybelio.parking.services.datetime.DateTimeService;
import ru.cybelio.parking.services.geolocation.GeolocationService;
import ru.cybelio.parking.services.geolocation.GoogleDirectionsService;
import ru.cybelio.parking.services.storage.LocalStorageService;
import ru.cybelio.parking.ui.fragment.BaseMvpFragment;
import ru.cybelio.parking.ui.fragment.BaseMvpFragment_MembersInjector;
import ru.cybelio.parking.ui.fragment.googlemaps.DemoFragment;
import ru.cybelio.parking.ui.fragment.googlemaps.DemoFragment_MembersInjector;
import ru.cybelio.parking.ui.fragment.googlemaps.MapExtBaseFragment;
import ru.cybelio.parking.ui.presenter.RemoveFavoriteInteractor;
import ru.cybelio.parking.ui.presenter.RemoveFavoriteInteractor_Factory;
import ru.cybelio.parking.ui.presenter.UpdateFavoriteInteractor;
import ru.cybelio.parking.ui.presenter.UpdateFavoriteInteractor_Factory;
import ru.cybelio.parking.ui.presenter.parking.ParkingMapPresenter;
import ru.cybelio.parking.ui.presenter.parking.ParkingMapPresenter_Factory;

/**
 * Written in the shape of the Dagger 2.0 generated components. Module bindings and @Singleton
 * classes are cached per component instance; everything else is built anew on each get().
 */
public final class DaggerParkingMapComponent implements ParkingMapComponent {
  /**
   * Cached per component and taken by the date-time, basic auth and auth services and by the page
   * block, account and reservations providers, so initialize must assign it first.
   */
  private Provider<LocalStorageService> providesLocalStorageServiceProvider;
  private Provider<QaDataProvider> qaDataProvider;
  /**
   * Unscoped and used by the app config, the favorite and city use cases, sign-out and the
   * presenter; every get() through it yields a separate CityDataProvider.
   */
  private Provider<CityDataProvider> cityDataProvider;
  private Provider<ParkingConfig> providesAppConfigProvider;
  private Provider<RemoteServiceConfig> providesRemoteServiceConfigProvider;
  private Provider<RemoteService> providesRemoteServiceProvider;
  private Provider<Context> provideApplicationContextProvider;
  private Provider<LocalService> providesLocalServiceProvider;
  private Provider<DateTimeService> providesDateTimeServiceProvider;
  private Provider<ConfigDataProvider> configDataProvider;
  private Provider<CategoryDataProvider> categoryDataProvider;
  /**
   * Unscoped: the presenter, both favorite interactors and SignOutUseCase obtain separate
   * MapObjectDataProvider instances, and each new one resolves its own CategoryDataProvider.
   */
  private Provider<MapObjectDataProvider> mapObjectDataProvider;
  private Provider<ZoneDataProvider> zoneDataProvider;
  private Provider<GeolocationService> providesGeolocationServiceProvider;
  private Provider<RemoveFavoriteInteractor> removeFavoriteInteractorProvider;
  private Provider<UpdateFavoriteInteractor> updateFavoriteInteractorProvider;
  private Provider<GeoCodeDataProvider> geoCodeDataProvider;
  private Provider<GetNearestCityUseCase> getNearestCityUseCaseProvider;
  private Provider<PageBlockDataProvider> pageBlockDataProvider;
  private Provider<GetSelectedCityUseCase> getSelectedCityUseCaseProvider;
  private Provider<BasicAuthService> providesBasicAuthServiceProvider;
  private Provider<AccountDataProvider> accountDataProvider;
  private Provider<ReservationsDataProvider> reservationsDataProvider;
  private Provider<AuthService> provideAuthServiceProvider;
  private Provider<SignOutUseCase> signOutUseCaseProvider;
  /**
   * Unscoped; each get() builds the tree beneath it anew, except for the ScopedProvider-wrapped
   * services, which stay shared.
   */
  private Provider<ParkingMapPresenter> parkingMapPresenterProvider;
  private MembersInjector<BaseMvpFragment<ParkingMapPresenter.View, ParkingMapPresenter>>
      baseMvpFragmentMembersInjector;
  private MembersInjector<MapExtBaseFragment> mapExtBaseFragmentMembersInjector;
  /**
   * Assigned after the presenter chain because only the DemoFragment injector takes it.
   */
  private Provider<GoogleDirectionsService> providesGoogleDirectionsServiceProvider;
  private MembersInjector<DemoFragment> demoFragmentMembersInjector;

  private DaggerParkingMapComponent(Builder builder) {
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
    this.providesLocalStorageServiceProvider =
        ScopedProvider.create(
            StorageModule_ProvidesLocalStorageServiceFactory.create(builder.storageModule));

    this.qaDataProvider =
        ScopedProvider.create(QaDataProvider_Factory.create(providesLocalStorageServiceProvider));

    this.cityDataProvider = CityDataProvider_Factory.create(providesLocalStorageServiceProvider);

    // Built once, on the first get(), from the QA provider and a new CityDataProvider. That cached
    // ParkingConfig is then shared by the remote service config below and by every injected
    // DemoFragment.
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

    this.providesRemoteServiceProvider =
        ScopedProvider.create(
            ParkingModule_ProvidesRemoteServiceFactory.create(
                builder.parkingModule,
                providesRemoteServiceConfigProvider));

    this.provideApplicationContextProvider =
        ScopedProvider.create(
            ParkingModule_ProvideApplicationContextFactory.create(builder.parkingModule));

    // Depends only on the application context, so it can sit anywhere after the context provider
    // and before its first consumer.
    this.providesLocalServiceProvider =
        ScopedProvider.create(
            ParkingModule_ProvidesLocalServiceFactory.create(
                builder.parkingModule,
                provideApplicationContextProvider));

    // Cached like the other module bindings and reused by every ConfigDataProvider; it takes local
    // storage, which must therefore already be set.
    this.providesDateTimeServiceProvider =
        ScopedProvider.create(
            ParkingModule_ProvidesDateTimeServiceFactory.create(
                builder.parkingModule,
                providesLocalStorageServiceProvider));

    // With MembersInjectors.noOp(), a new ConfigDataProvider gets only its constructor arguments;
    // the same holds for every data provider below created the same way.
    this.configDataProvider =
        ConfigDataProvider_Factory.create(
            MembersInjectors.noOp(),
            providesRemoteServiceProvider,
            providesLocalServiceProvider,
            providesDateTimeServiceProvider,
            provideApplicationContextProvider);

    this.categoryDataProvider =
        CategoryDataProvider_Factory.create(
            MembersInjectors.noOp(),
            providesRemoteServiceProvider,
            providesLocalServiceProvider,
            provideApplicationContextProvider);

    // Takes the category provider itself, so categoryDataProvider must be assigned before this
    // line or null would be stored in the factory.
    this.mapObjectDataProvider =
        MapObjectDataProvider_Factory.create(
            MembersInjectors.noOp(),
            providesRemoteServiceProvider,
            providesLocalServiceProvider,
            categoryDataProvider,
            provideApplicationContextProvider);

    this.zoneDataProvider =
        ZoneDataProvider_Factory.create(
            MembersInjectors.noOp(),
            providesRemoteServiceProvider,
            providesLocalServiceProvider,
            provideApplicationContextProvider);

    // Depends only on the module, so its place in the order is free as long as it comes before the
    // presenter.
    this.providesGeolocationServiceProvider =
        ScopedProvider.create(
            ParkingModule_ProvidesGeolocationServiceFactory.create(builder.parkingModule));

    // Unscoped: each get() constructs a new interactor over the map object provider, and the
    // update interactor also takes the city provider.
    this.removeFavoriteInteractorProvider =
        RemoveFavoriteInteractor_Factory.create(mapObjectDataProvider);

    this.updateFavoriteInteractorProvider =
        UpdateFavoriteInteractor_Factory.create(mapObjectDataProvider, cityDataProvider);

    this.geoCodeDataProvider =
        GeoCodeDataProvider_Factory.create(
            MembersInjectors.noOp(),
            providesRemoteServiceProvider,
            providesLocalServiceProvider,
            providesRemoteServiceConfigProvider);

    // Both city use cases depend on CityDataProvider; the selected-city one also needs page
    // blocks, which is why pageBlockDataProvider is created between them.
    this.getNearestCityUseCaseProvider = GetNearestCityUseCase_Factory.create(cityDataProvider);

    this.pageBlockDataProvider =
        PageBlockDataProvider_Factory.create(
            MembersInjectors.noOp(),
            providesLocalStorageServiceProvider,
            provideApplicationContextProvider,
            providesRemoteServiceProvider,
            providesLocalServiceProvider);

    this.getSelectedCityUseCaseProvider =
        GetSelectedCityUseCase_Factory.create(cityDataProvider, pageBlockDataProvider);

    // A cached basic auth service over local storage; the account and reservations providers below
    // share it, so it must precede them.
    this.providesBasicAuthServiceProvider =
        ScopedProvider.create(
            ParkingModule_ProvidesBasicAuthServiceFactory.create(
                builder.parkingModule,
                providesLocalStorageServiceProvider));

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

    // A separate cached binding from BasicAuthService; in this component only SignOutUseCase takes
    // it.
    this.provideAuthServiceProvider =
        ScopedProvider.create(
            ParkingModule_ProvideAuthServiceFactory.create(
                builder.parkingModule,
                providesLocalStorageServiceProvider));

    // Sign-out reaches six providers, all unscoped except AuthService, so it must come after every
    // one of them. Any data provider instance it obtains is distinct from the ones the presenter
    // obtains.
    this.signOutUseCaseProvider =
        SignOutUseCase_Factory.create(
            accountDataProvider,
            reservationsDataProvider,
            cityDataProvider,
            mapObjectDataProvider,
            configDataProvider,
            provideAuthServiceProvider);

    // The last consumer in the main chain, taking twelve providers plus a no-op members injector;
    // every provider listed must already be assigned above.
    this.parkingMapPresenterProvider =
        ParkingMapPresenter_Factory.create(
            MembersInjectors.noOp(),
            configDataProvider,
            mapObjectDataProvider,
            zoneDataProvider,
            providesGeolocationServiceProvider,
            provideApplicationContextProvider,
            removeFavoriteInteractorProvider,
            updateFavoriteInteractorProvider,
            geoCodeDataProvider,
            getNearestCityUseCaseProvider,
            getSelectedCityUseCaseProvider,
            signOutUseCaseProvider,
            cityDataProvider);

    // The supertype injector is a no-op, so BaseMvpFragment's members start the chain. The
    // presenter it sets comes from the unscoped provider, so the fragment never holds the instance
    // that presenter() returns.
    this.baseMvpFragmentMembersInjector =
        BaseMvpFragment_MembersInjector.create(
            MembersInjectors.noOp(),
            parkingMapPresenterProvider);

    // Only forwards to the BaseMvpFragment injector, so injecting a MapExtBaseFragment sets just
    // the BaseMvpFragment presenter.
    this.mapExtBaseFragmentMembersInjector =
        MembersInjectors.delegatingTo(baseMvpFragmentMembersInjector);

    this.providesGoogleDirectionsServiceProvider =
        ScopedProvider.create(
            ParkingModule_ProvidesGoogleDirectionsServiceFactory.create(builder.parkingModule));

    // Receives the MapExtBaseFragment injector as its supertype injector, so injecting a
    // DemoFragment also sets the BaseMvpFragment presenter; the directions service and the cached
    // ParkingConfig fill in the rest.
    this.demoFragmentMembersInjector =
        DemoFragment_MembersInjector.create(
            mapExtBaseFragmentMembersInjector,
            providesGoogleDirectionsServiceProvider,
            providesAppConfigProvider);
  }

  @Override
  public ParkingMapPresenter presenter() {
    // Returns a new presenter on every call, each with freshly built unscoped data providers.
    return parkingMapPresenterProvider.get();
  }

  @Override
  public void inject(DemoFragment fragment) {
    demoFragmentMembersInjector.injectMembers(fragment);
  }

  public static final class Builder {
    private ParkingModule parkingModule;
    private StorageModule storageModule;
    private ParkingComponent parkingComponent;

    private Builder() {}

    public ParkingMapComponent build() {
      // parkingModule and parkingComponent are required, and StorageModule falls back to a default
      // instance. Each build() makes a component with its own ScopedProvider caches.
      if (parkingModule == null) {
        throw new IllegalStateException("parkingModule must be set");
      }
      if (storageModule == null) {
        this.storageModule = new StorageModule();
      }
      if (parkingComponent == null) {
        throw new IllegalStateException("parkingComponent must be set");
      }
      return new DaggerParkingMapComponent(this);
    }

    public Builder parkingModule(ParkingModule parkingModule) {
      // Null is rejected here, so an unset module can only surface as the IllegalStateException in
      // build().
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
