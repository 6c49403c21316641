/*
 * Wires the small object graph that SplashActivity needs. Local storage feeds a cached
 * BasicAuthService and an unscoped CityDataProvider, which GetIsSelectedCityUseCase wraps. inject
 * then hands the auth service and a use case to the activity. Unlike the list and map components,
 * it exposes no presenter, only inject.
 */
package ru.cybelio.parking.di.parking;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

import ru.cybelio.parking.dataprovider.city.CityDataProvider;
import ru.cybelio.parking.dataprovider.city.CityDataProvider_Factory;
import ru.cybelio.parking.di.ParkingComponent;
import ru.cybelio.parking.di.ParkingModule;
import ru.cybelio.parking.di.ParkingModule_ProvidesBasicAuthServiceFactory;
import ru.cybelio.parking.di.StorageModule;
import ru.cybelio.parking.di.StorageModule_ProvidesLocalStorageServiceFactory;
import ru.cybelio.parking.domain.usecase.city.GetIsSelectedCityUseCase;
import ru.cybelio.parking.domain.usecase.city.GetIsSelectedCityUseCase_Factory;
import ru.cybelio.parking.services.auth.BasicAuthService;
import ru.cybelio.parking.services.storage.LocalStorageService;
import ru.cybelio.parking.ui.activity.SplashActivity;
import ru.cybelio.parking.ui.activity.SplashActivity_MembersInjector;

/**
 * Written in the shape of the Dagger 2.0 generated components. Module bindings and @Singleton
 * classes are cached per component instance; everything else is built anew on each get().
 */
public final class DaggerParkingSplashScreenComponent implements ParkingSplashScreenComponent {
  /**
   * The only root dependency; both the auth service and the city provider take it, so initialize
   * must set it first.
   */
  private Provider<LocalStorageService> providesLocalStorageServiceProvider;
  private Provider<BasicAuthService> providesBasicAuthServiceProvider;
  private Provider<CityDataProvider> cityDataProvider;
  private Provider<GetIsSelectedCityUseCase> getIsSelectedCityUseCaseProvider;
  private MembersInjector<SplashActivity> splashActivityMembersInjector;

  private DaggerParkingSplashScreenComponent(Builder builder) {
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

    // Cached per component, so repeated inject calls on this component share one BasicAuthService.
    this.providesBasicAuthServiceProvider =
        ScopedProvider.create(
            ParkingModule_ProvidesBasicAuthServiceFactory.create(
                builder.parkingModule,
                providesLocalStorageServiceProvider));

    // Unscoped: every GetIsSelectedCityUseCase built below resolves its own CityDataProvider.
    this.cityDataProvider = CityDataProvider_Factory.create(providesLocalStorageServiceProvider);

    this.getIsSelectedCityUseCaseProvider =
        GetIsSelectedCityUseCase_Factory.create(cityDataProvider);

    // The supertype injector is a no-op, so only SplashActivity's own members are filled: the
    // cached auth service and a new GetIsSelectedCityUseCase for each injection.
    this.splashActivityMembersInjector =
        SplashActivity_MembersInjector.create(
            MembersInjectors.noOp(),
            providesBasicAuthServiceProvider,
            getIsSelectedCityUseCaseProvider);
  }

  @Override
  public void inject(SplashActivity activity) {
    splashActivityMembersInjector.injectMembers(activity);
  }

  public static final class Builder {
    private ParkingModule parkingModule;
    private StorageModule storageModule;
    private ParkingComponent parkingComponent;

    private Builder() {}

    public ParkingSplashScreenComponent build() {
      // parkingModule and parkingComponent must be set; a missing StorageModule becomes a default
      // instance before the component is created.
      if (parkingModule == null) {
        throw new IllegalStateException("parkingModule must be set");
      }
      if (storageModule == null) {
        this.storageModule = new StorageModule();
      }
      if (parkingComponent == null) {
        throw new IllegalStateException("parkingComponent must be set");
      }
      return new DaggerParkingSplashScreenComponent(this);
    }

    public Builder parkingModule(ParkingModule parkingModule) {
      // Null fails immediately, so build() only ever sees a module that was really given or none
      // at all.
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
