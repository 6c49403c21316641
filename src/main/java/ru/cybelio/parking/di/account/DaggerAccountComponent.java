/*
 * Builds the account object graph once at construction and then serves it. The Builder collects a
 * ParkingModule, an optional StorageModule and a ParkingComponent, and build() checks them. The
 * constructor then runs initialize, which wires every provider and members injector into fields.
 * After that, presenter() and the four inject methods only read those fields and delegate to them.
 * Providers wrapped in ScopedProvider create their value on the first get() and return that same
 * instance afterwards; the rest pass each request straight to their factory.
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
import ru.cybelio.parking.di.ParkingModule_ProvidesMapNavigationServiceFactory;
import ru.cybelio.parking.di.ParkingModule_ProvidesRemoteServiceConfigFactory;
import ru.cybelio.parking.di.ParkingModule_ProvidesRemoteServiceFactory;
import ru.cybelio.parking.di.StorageModule;
import ru.cybelio.parking.di.StorageModule_ProvidesLocalStorageServiceFactory;
import ru.cybelio.parking.fitcore.localservice.LocalService;
import ru.cybelio.parking.fitcore.mapnavigationapps.MapNavigationService;
import ru.cybelio.parking.fitcore.remoteservice.RemoteService;
import ru.cybelio.parking.fitcore.remoteserviceconfig.RemoteServiceConfig;
import ru.cybelio.parking.services.auth.BasicAuthService;
import ru.cybelio.parking.services.datetime.DateTimeService;
import ru.cybelio.parking.services.storage.LocalStorageService;
import ru.cybelio.parking.ui.fragment.BaseMvpFragment;
import ru.cybelio.parking.ui.fragment.BaseMvpFragment_MembersInjector;
import ru.cybelio.parking.ui.fragment.auth.LogInFragment;
import ru.cybelio.parking.ui.fragment.auth.LogInFragment_MembersInjector;
import ru.cybelio.parking.ui.fragment.parking.ParkingDetailFragment;
import ru.cybelio.parking.ui.fragment.parking.ParkingDetailFragment_MembersInjector;
import ru.cybelio.parking.ui.fragment.profile.EditProfileFragment;
import ru.cybelio.parking.ui.fragment.profile.ProfileFragment;
import ru.cybelio.parking.ui.presenter.account.AccountPresenter;
import ru.cybelio.parking.ui.presenter.account.AccountPresenter_Factory;

public final class DaggerAccountComponent implements AccountComponent {
  private Provider<AccountPresenter> accountPresenterProvider;
  private Provider<RemoteServiceConfig> providesRemoteServiceConfigProvider;
  private Provider<RemoteService> providesRemoteServiceProvider;
  private Provider<Context> provideApplicationContextProvider;
  private Provider<LocalService> providesLocalServiceProvider;
  private Provider<LocalStorageService> providesLocalStorageServiceProvider;
  private Provider<BasicAuthService> providesBasicAuthServiceProvider;
  private Provider<AccountDataProvider> accountDataProvider;
  private Provider<ParkingConfig> providesAppConfigProvider;
  private Provider<QaDataProvider> qaDataProvider;
  private Provider<CityDataProvider> cityDataProvider;
  private MembersInjector<BaseMvpFragment<AccountPresenter.View, AccountPresenter>> baseMvpFragmentMembersInjector;
  private MembersInjector<ProfileFragment> profileFragmentMembersInjector;
  private MembersInjector<EditProfileFragment> editProfileFragmentMembersInjector;
  private Provider<MapNavigationService> providesMapNavigationServiceProvider;
  private Provider<DateTimeService> providesDateTimeServiceProvider;
  private Provider<ConfigDataProvider> configDataProvider;
  private MembersInjector<ParkingDetailFragment> parkingDetailFragmentMembersInjector;
  private MembersInjector<LogInFragment> logInFragmentMembersInjector;

  /**
   * The builder has already validated its modules, so initialize reads them directly.
   */
  private DaggerAccountComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  /**
   * Order matters here: a factory captures the Provider field it is given when create runs, so
   * each field must be assigned before it is passed on. Moving a line above the one that sets its
   * input would hand the factory a null. For example, storage comes first because qaDataProvider,
   * cityDataProvider, basic auth and the date-time service all take it.
   */
  private void initialize(final Builder builder) {  
    // One LocalStorageService instance backs the whole component; with the default StorageModule
    // it is also the static instance held by that module.
    this.providesLocalStorageServiceProvider = ScopedProvider.create(StorageModule_ProvidesLocalStorageServiceFactory.create(builder.storageModule));
    this.qaDataProvider = ScopedProvider.create(QaDataProvider_Factory.create(providesLocalStorageServiceProvider));
    // Unlike its neighbours, this provider is not wrapped in ScopedProvider, so each request goes
    // straight to CityDataProvider_Factory.
    this.cityDataProvider = CityDataProvider_Factory.create(providesLocalStorageServiceProvider);
    // App config feeds the remote service config, which feeds the remote service. All three are
    // scoped, so the first RemoteService request builds the chain once and later requests reuse
    // it.
    this.providesAppConfigProvider = ScopedProvider.create(ParkingModule_ProvidesAppConfigFactory.create(builder.parkingModule, qaDataProvider, cityDataProvider));
    this.providesRemoteServiceConfigProvider = ScopedProvider.create(ParkingModule_ProvidesRemoteServiceConfigFactory.create(builder.parkingModule, providesAppConfigProvider));
    this.providesRemoteServiceProvider = ScopedProvider.create(ParkingModule_ProvidesRemoteServiceFactory.create(builder.parkingModule, providesRemoteServiceConfigProvider));
    // The application Context is scoped and shared by the local service, the data providers and
    // the presenter below.
    this.provideApplicationContextProvider = ScopedProvider.create(ParkingModule_ProvideApplicationContextFactory.create(builder.parkingModule));
    this.providesLocalServiceProvider = ScopedProvider.create(ParkingModule_ProvidesLocalServiceFactory.create(builder.parkingModule, provideApplicationContextProvider));
    this.providesBasicAuthServiceProvider = ScopedProvider.create(ParkingModule_ProvidesBasicAuthServiceFactory.create(builder.parkingModule, providesLocalStorageServiceProvider));
    // accountDataProvider is unscoped, so the presenter factory and the LogInFragment injector
    // each go to AccountDataProvider_Factory on their own. The noOp injector adds no field
    // injection after construction.
    this.accountDataProvider = AccountDataProvider_Factory.create(MembersInjectors.<AccountDataProvider>noOp(), providesRemoteServiceProvider, providesLocalServiceProvider, providesBasicAuthServiceProvider, providesLocalStorageServiceProvider, provideApplicationContextProvider);
    // The presenter is unscoped, so presenter() and each fragment injection go to
    // AccountPresenter_Factory rather than to a cached value.
    this.accountPresenterProvider = AccountPresenter_Factory.create(MembersInjectors.<AccountPresenter>noOp(), accountDataProvider, provideApplicationContextProvider);
    this.baseMvpFragmentMembersInjector = BaseMvpFragment_MembersInjector.create(MembersInjectors.<BaseMvpFragment>noOp(), (Provider) accountPresenterProvider);
    // The profile and edit-profile fragments reuse the base injector, so injecting them sets only
    // the members that BaseMvpFragment declares.
    this.profileFragmentMembersInjector = MembersInjectors.delegatingTo(baseMvpFragmentMembersInjector);
    this.editProfileFragmentMembersInjector = MembersInjectors.delegatingTo(baseMvpFragmentMembersInjector);
    this.providesMapNavigationServiceProvider = ScopedProvider.create(ParkingModule_ProvidesMapNavigationServiceFactory.create(builder.parkingModule));
    this.providesDateTimeServiceProvider = ScopedProvider.create(ParkingModule_ProvidesDateTimeServiceFactory.create(builder.parkingModule, providesLocalStorageServiceProvider));
    // Config data draws on the remote, local, date-time and context providers set above, which is
    // why it follows providesDateTimeServiceProvider.
    this.configDataProvider = ConfigDataProvider_Factory.create(MembersInjectors.<ConfigDataProvider>noOp(), providesRemoteServiceProvider, providesLocalServiceProvider, providesDateTimeServiceProvider, provideApplicationContextProvider);
    // With a noOp supertype injector, ParkingDetailFragment receives only basic auth, map
    // navigation and config data.
    this.parkingDetailFragmentMembersInjector = ParkingDetailFragment_MembersInjector.create(MembersInjectors.noOp(), providesBasicAuthServiceProvider, providesMapNavigationServiceProvider, configDataProvider);
    // LogInFragment receives only accountDataProvider; its supertype injector does nothing.
    this.logInFragmentMembersInjector = LogInFragment_MembersInjector.create(MembersInjectors.noOp(), accountDataProvider);
  }

  @Override
  public AccountPresenter presenter() {
    return accountPresenterProvider.get();
  }

  @Override
  public void inject(ProfileFragment fragment) {
    // Runs the base injector, which reads accountPresenterProvider at the time of the call.
    profileFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(EditProfileFragment fragment) {
    editProfileFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(ParkingDetailFragment fragment) {
    parkingDetailFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(LogInFragment fragment) {
    logInFragmentMembersInjector.injectMembers(fragment);
  }

  /**
   * Collects the modules and the parent component. The setters reject null at once with a
   * NullPointerException, while build() reports a missing required value with an
   * IllegalStateException.
   */
  public static final class Builder {
    private ParkingModule parkingModule;
    private StorageModule storageModule;
    private ParkingComponent parkingComponent;
  
    private Builder() {  
    }
  
    /**
     * parkingModule and parkingComponent are required, while storageModule defaults to a new
     * StorageModule that still yields the shared static storage. Example:
     * builder().parkingModule(m).build() throws "parkingComponent must be set".
     */
    public AccountComponent build() {  
      if (parkingModule == null) {
        throw new IllegalStateException("parkingModule must be set");
      }
       if (storageModule == null) {
        this.storageModule = new StorageModule();
      }
       if (parkingComponent == null) {
        throw new IllegalStateException("parkingComponent must be set");
      }
      return new DaggerAccountComponent(this);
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
