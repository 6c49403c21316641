/*
 * Implements ConfigComponent by wiring, in initialize, every service MainActivity and
 * ConfigPresenter need from one ParkingModule and one StorageModule. Data flows from local storage
 * to the QA and city providers, then to ParkingConfig, then to the remote-service config and the
 * remote service. Those, plus the local, date-time and context providers, feed ConfigDataProvider
 * and then ConfigPresenter. Scoped providers give one shared instance per component, while the
 * unscoped ones build a new object per request. The Builder needs both a ParkingModule and a
 * ParkingComponent, while StorageModule defaults to a new instance.
 */
package ru.cybelio.parking.di.config;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

import ru.cybelio.parking.MainActivity;
import ru.cybelio.parking.MainActivity_MembersInjector;
import ru.cybelio.parking.config.ParkingConfig;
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
import ru.cybelio.parking.di.ParkingModule_ProvidesGeolocationServiceFactory;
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
import ru.cybelio.parking.services.geolocation.GeolocationService;
import ru.cybelio.parking.services.storage.LocalStorageService;
import ru.cybelio.parking.ui.presenter.config.ConfigPresenter;
import ru.cybelio.parking.ui.presenter.config.ConfigPresenter_Factory;

public final class DaggerConfigComponent implements ConfigComponent {
  private Provider<Context> provideApplicationContextProvider;
  private Provider<LocalStorageService> providesLocalStorageServiceProvider;
  private Provider<QaDataProvider> qaDataProvider;
  private Provider<CityDataProvider> cityDataProvider;
  private Provider<ParkingConfig> providesAppConfigProvider;
  private Provider<RemoteServiceConfig> providesRemoteServiceConfigProvider;
  private Provider<RemoteService> providesRemoteServiceProvider;
  private Provider<GeolocationService> providesGeolocationServiceProvider;
  private Provider<LocalService> providesLocalServiceProvider;
  private Provider<DateTimeService> providesDateTimeServiceProvider;
  private Provider<ConfigDataProvider> configDataProvider;
  private Provider<ConfigPresenter> configPresenterProvider;
  private Provider<BasicAuthService> providesBasicAuthServiceProvider;
  private MembersInjector<MainActivity> mainActivityMembersInjector;

  private DaggerConfigComponent(Builder builder) {
    // The assert only fires when JVM assertions are enabled. The sole caller, build(), always
    // passes itself.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Assignment order follows the dependency graph: a provider must be assigned before it is handed
   * to a factory, or that factory captures null.
   */
  private void initialize(final Builder builder) {

    this.providesLocalStorageServiceProvider =
        ScopedProvider.create(
            StorageModule_ProvidesLocalStorageServiceFactory.create(builder.storageModule));

    this.qaDataProvider =
        ScopedProvider.create(
            QaDataProvider_Factory.create(providesLocalStorageServiceProvider));

    // This provider is not scoped, so each get() creates a fresh CityDataProvider that still
    // shares the one scoped local storage service.
    this.cityDataProvider =
        CityDataProvider_Factory.create(providesLocalStorageServiceProvider);

    // The same scoped ParkingConfig backs both the remote-service configuration below and
    // parkingConfig().
    this.providesAppConfigProvider =
        ScopedProvider.create(
            ParkingModule_ProvidesAppConfigFactory.create(
                builder.parkingModule, qaDataProvider, cityDataProvider));

    // The remote-service config is derived from ParkingConfig, and the remote service from that
    // config, making a three-step chain of scoped singletons.
    this.providesRemoteServiceConfigProvider =
        ScopedProvider.create(
            ParkingModule_ProvidesRemoteServiceConfigFactory.create(
                builder.parkingModule, providesAppConfigProvider));

    this.providesRemoteServiceProvider =
        ScopedProvider.create(
            ParkingModule_ProvidesRemoteServiceFactory.create(
                builder.parkingModule, providesRemoteServiceConfigProvider));

    // The application context comes only from the ParkingModule passed to the builder. The local
    // service, ConfigDataProvider and ConfigPresenter all reuse it.
    this.provideApplicationContextProvider =
        ScopedProvider.create(
            ParkingModule_ProvideApplicationContextFactory.create(builder.parkingModule));

    this.providesLocalServiceProvider =
        ScopedProvider.create(
            ParkingModule_ProvidesLocalServiceFactory.create(
                builder.parkingModule, provideApplicationContextProvider));

    // This date-time service is scoped. ConfigDataProvider and MainActivity therefore receive the
    // same instance, built from the shared local storage service.
    this.providesDateTimeServiceProvider =
        ScopedProvider.create(
            ParkingModule_ProvidesDateTimeServiceFactory.create(
                builder.parkingModule, providesLocalStorageServiceProvider));

    // ConfigDataProvider is not scoped, so each ConfigPresenter gets its own data provider. The
    // remote, local, date-time and context providers it uses are scoped and shared.
    this.configDataProvider =
        ConfigDataProvider_Factory.create(
            MembersInjectors.noOp(),
            providesRemoteServiceProvider,
            providesLocalServiceProvider,
            providesDateTimeServiceProvider,
            provideApplicationContextProvider);

    // The presenter provider is not scoped either. Two calls to presenter() therefore yield two
    // presenters, each with a separate ConfigDataProvider.
    this.configPresenterProvider =
        ConfigPresenter_Factory.create(
            MembersInjectors.noOp(),
            configDataProvider,
            provideApplicationContextProvider);

    this.providesGeolocationServiceProvider =
        ScopedProvider.create(
            ParkingModule_ProvidesGeolocationServiceFactory.create(builder.parkingModule));

    // The basic-auth service draws on the same scoped local storage service as the QA data
    // provider and the date-time service.
    this.providesBasicAuthServiceProvider =
        ScopedProvider.create(
            ParkingModule_ProvidesBasicAuthServiceFactory.create(
                builder.parkingModule, providesLocalStorageServiceProvider));

    // noOp() stands in for a superclass injector. MainActivity receives only the geolocation,
    // basic-auth and date-time services, each a scoped instance.
    this.mainActivityMembersInjector =
        MainActivity_MembersInjector.create(
            MembersInjectors.noOp(),
            providesGeolocationServiceProvider,
            providesBasicAuthServiceProvider,
            providesDateTimeServiceProvider);
  }

  @Override
  public ConfigPresenter presenter() {
    // Each call returns a newly built ConfigPresenter, because configPresenterProvider has no
    // scope.
    return configPresenterProvider.get();
  }

  @Override
  public ParkingConfig parkingConfig() {
    // Returns the one ParkingConfig this component created on the first get(), the same object the
    // remote-service config was built from.
    return providesAppConfigProvider.get();
  }

  @Override
  public void inject(MainActivity mainActivity) {
    mainActivityMembersInjector.injectMembers(mainActivity);
  }

  public static final class Builder {
    private ParkingModule parkingModule;
    private StorageModule storageModule;
    /**
     * build() refuses to proceed unless this has been set.
     */
    private ParkingComponent parkingComponent;

    private Builder() {}

    /**
     * Checks run in order: parkingModule first, then storageModule is defaulted, then
     * parkingComponent. When both required values are missing, the exception names parkingModule.
     */
    public ConfigComponent build() {
      if (parkingModule == null) {
        throw new IllegalStateException("parkingModule must be set");
      }
      if (storageModule == null) {
        this.storageModule = new StorageModule();
      }
      if (parkingComponent == null) {
        throw new IllegalStateException("parkingComponent must be set");
      }
      return new DaggerConfigComponent(this);
    }

    /**
     * Null is rejected here with a NullPointerException. A repeated call overwrites the earlier
     * module, and the builder is returned for chaining.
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

    /**
     * Like the module setters, this fails fast on null and overwrites any earlier value.
     */
    public Builder parkingComponent(ParkingComponent parkingComponent) {
      if (parkingComponent == null) {
        throw new NullPointerException("parkingComponent");
      }
      this.parkingComponent = parkingComponent;
      return this;
    }
  }
}
