/*
 * Dagger component that injects the background beacon scan service. initialize builds a provider
 * chain once per component. The application context and local storage come from the parking and
 * storage modules, QaDataProvider and CityDataProvider read local storage, and the app config
 * combines those two. BeaconHandler takes the context, config and storage, and the service's
 * members injector receives the handler and config providers. Each field is assigned before any
 * provider that consumes it, because a factory captures the provider objects it is given at
 * creation.
 */
package ru.cybelio.parking.di.beacon;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

import ru.cybelio.parking.config.ParkingConfig;
import ru.cybelio.parking.dataprovider.city.CityDataProvider;
import ru.cybelio.parking.dataprovider.city.CityDataProvider_Factory;
import ru.cybelio.parking.dataprovider.qa.QaDataProvider;
import ru.cybelio.parking.dataprovider.qa.QaDataProvider_Factory;
import ru.cybelio.parking.di.ParkingComponent;
import ru.cybelio.parking.di.ParkingModule;
import ru.cybelio.parking.di.ParkingModule_ProvideApplicationContextFactory;
import ru.cybelio.parking.di.ParkingModule_ProvidesAppConfigFactory;
import ru.cybelio.parking.di.StorageModule;
import ru.cybelio.parking.di.StorageModule_ProvidesLocalStorageServiceFactory;
import ru.cybelio.parking.services.beacon.BackgroundScanService;
import ru.cybelio.parking.services.beacon.BackgroundScanService_MembersInjector;
import ru.cybelio.parking.services.beacon.BeaconHandler;
import ru.cybelio.parking.services.beacon.BeaconHandler_Factory;
import ru.cybelio.parking.services.storage.LocalStorageService;

public final class DaggerServiceComponent implements ServiceComponent {
  private MembersInjector<BackgroundScanService> backgroundScanServiceMembersInjector;

  private Provider<BeaconHandler> beaconHandlerProvider;

  private Provider<CityDataProvider> cityDataProvider;

  private Provider<Context> provideApplicationContextProvider;

  private Provider<ParkingConfig> providesAppConfigProvider;

  private Provider<LocalStorageService> providesLocalStorageServiceProvider;

  private Provider<QaDataProvider> qaDataProvider;

  private DaggerServiceComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    // ScopedProvider caches its first result, so the context, storage, QA data and config set up
    // here are each created once per component.
    this.provideApplicationContextProvider =
        ScopedProvider.create(
            ParkingModule_ProvideApplicationContextFactory.create(builder.parkingModule));

    this.providesLocalStorageServiceProvider =
        ScopedProvider.create(
            StorageModule_ProvidesLocalStorageServiceFactory.create(builder.storageModule));

    this.qaDataProvider =
        ScopedProvider.create(
            QaDataProvider_Factory.create(providesLocalStorageServiceProvider));

    // This provider is left unscoped, so no CityDataProvider is cached here. The config provider
    // below keeps a reference to this provider rather than to an instance.
    this.cityDataProvider =
        CityDataProvider_Factory.create(providesLocalStorageServiceProvider);

    // This reads builder.parkingModule, which build() has already required to be set. The config
    // is built once, on the first get(), from the QA and city providers.
    this.providesAppConfigProvider =
        ScopedProvider.create(
            ParkingModule_ProvidesAppConfigFactory.create(
                builder.parkingModule, qaDataProvider, cityDataProvider));

    // Handlers are not cached because this provider is unscoped, but every handler gets the single
    // scoped context, config and storage instances.
    this.beaconHandlerProvider =
        BeaconHandler_Factory.create(
            provideApplicationContextProvider,
            providesAppConfigProvider,
            providesLocalStorageServiceProvider);

    // This is assigned last because it needs both the handler and config providers. The no-op
    // injector covers the superclass members.
    this.backgroundScanServiceMembersInjector =
        BackgroundScanService_MembersInjector.create(
            MembersInjectors.noOp(),
            beaconHandlerProvider,
            providesAppConfigProvider);
  }

  @Override
  public void inject(BackgroundScanService backgroundScanService) {
    backgroundScanServiceMembersInjector.injectMembers(backgroundScanService);
  }

  public static final class Builder {
    private ParkingModule parkingModule;
    private StorageModule storageModule;
    private ServiceModule serviceModule;
    private ParkingComponent parkingComponent;

    private Builder() {}

    /**
     * ServiceModule and StorageModule fall back to new instances. ParkingModule and
     * ParkingComponent have no default, and leaving either unset throws IllegalStateException
     * before any provider is created.
     */
    public ServiceComponent build() {
      if (serviceModule == null) {
        this.serviceModule = new ServiceModule();
      }
      if (parkingModule == null) {
        throw new IllegalStateException("parkingModule must be set");
      }
      if (storageModule == null) {
        this.storageModule = new StorageModule();
      }
      if (parkingComponent == null) {
        throw new IllegalStateException("parkingComponent must be set");
      }
      return new DaggerServiceComponent(this);
    }

    /**
     * Each setter rejects null at once with a NullPointerException naming the argument, and
     * returns this for chaining. A later call replaces the earlier value.
     */
    public Builder serviceModule(ServiceModule serviceModule) {
      if (serviceModule == null) {
        throw new NullPointerException("serviceModule");
      }
      this.serviceModule = serviceModule;
      return this;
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
