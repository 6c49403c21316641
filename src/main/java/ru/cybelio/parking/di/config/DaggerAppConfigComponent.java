/*
 * Implements AppConfigComponent by building a chain of providers once, in initialize. The local
 * storage service feeds the QA and city data providers, and those two feed the ParkingConfig
 * provider that both fragment injectors use. The Builder must be given a ParkingModule. A
 * StorageModule is created when none is set. Providers wrapped in ScopedProvider create their
 * object on first get() and return that same instance for the rest of this component's life.
 */
package ru.cybelio.parking.di.config;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

import ru.cybelio.parking.config.ParkingConfig;
import ru.cybelio.parking.dataprovider.city.CityDataProvider;
import ru.cybelio.parking.dataprovider.city.CityDataProvider_Factory;
import ru.cybelio.parking.dataprovider.qa.QaDataProvider;
import ru.cybelio.parking.dataprovider.qa.QaDataProvider_Factory;
import ru.cybelio.parking.di.ParkingModule;
import ru.cybelio.parking.di.ParkingModule_ProvidesAppConfigFactory;
import ru.cybelio.parking.di.StorageModule;
import ru.cybelio.parking.di.StorageModule_ProvidesLocalStorageServiceFactory;
import ru.cybelio.parking.services.storage.LocalStorageService;
import ru.cybelio.parking.ui.fragment.auth.RegistrationFragment;
import ru.cybelio.parking.ui.fragment.auth.RegistrationFragment_MembersInjector;
import ru.cybelio.parking.ui.fragment.auth.RestorePasswordFragment;
import ru.cybelio.parking.ui.fragment.auth.RestorePasswordFragment_MembersInjector;

public final class DaggerAppConfigComponent implements AppConfigComponent {
  private Provider<LocalStorageService> providesLocalStorageServiceProvider;
  private Provider<QaDataProvider> qaDataProvider;
  private Provider<CityDataProvider> cityDataProvider;
  private Provider<ParkingConfig> providesAppConfigProvider;
  private MembersInjector<RegistrationFragment> registrationFragmentMembersInjector;
  private MembersInjector<RestorePasswordFragment> restorePasswordFragmentMembersInjector;

  private DaggerAppConfigComponent(Builder builder) {
    // The assert runs only when JVM assertions are enabled. build() is the only caller and passes
    // itself, so the builder is never null here.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    // Each provider is assigned before any factory that takes it as an argument. Moving a line
    // below its user would pass a still-null field into that factory.
    this.providesLocalStorageServiceProvider =
        ScopedProvider.create(
            StorageModule_ProvidesLocalStorageServiceFactory.create(builder.storageModule));

    this.qaDataProvider =
        ScopedProvider.create(
            QaDataProvider_Factory.create(providesLocalStorageServiceProvider));

    // Unlike its neighbours, this provider is not wrapped in ScopedProvider, so every get() on it
    // builds a new CityDataProvider.
    this.cityDataProvider =
        CityDataProvider_Factory.create(providesLocalStorageServiceProvider);

    // This ParkingConfig comes from ParkingModule and is scoped. Both fragments therefore receive
    // the same instance from this component.
    this.providesAppConfigProvider =
        ScopedProvider.create(
            ParkingModule_ProvidesAppConfigFactory.create(
                builder.parkingModule, qaDataProvider, cityDataProvider));

    // MembersInjectors.noOp() takes the place of a superclass injector, so only this fragment
    // class's own injected members are filled.
    this.registrationFragmentMembersInjector =
        RegistrationFragment_MembersInjector.create(
            MembersInjectors.noOp(), providesAppConfigProvider);

    this.restorePasswordFragmentMembersInjector =
        RestorePasswordFragment_MembersInjector.create(
            MembersInjectors.noOp(), providesAppConfigProvider);
  }

  @Override
  public void inject(RegistrationFragment registrationFragment) {
    registrationFragmentMembersInjector.injectMembers(registrationFragment);
  }

  @Override
  public void inject(RestorePasswordFragment restorePasswordFragment) {
    restorePasswordFragmentMembersInjector.injectMembers(restorePasswordFragment);
  }

  public static final class Builder {
    private ParkingModule parkingModule;
    private StorageModule storageModule;

    private Builder() {}

    /**
     * A missing ParkingModule is an error. A missing StorageModule is replaced by a default one,
     * so build() succeeds when only parkingModule(...) was called.
     */
    public AppConfigComponent build() {
      if (parkingModule == null) {
        throw new IllegalStateException("parkingModule must be set");
      }
      if (storageModule == null) {
        this.storageModule = new StorageModule();
      }
      return new DaggerAppConfigComponent(this);
    }

    /**
     * Null is rejected at once with a NullPointerException rather than at build(). Calling the
     * setter again replaces the earlier module, and the builder is returned so calls can be
     * chained.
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
  }
}
