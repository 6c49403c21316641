/*
 * Builds the object graph behind the parking, zone and gated payment fragments. The Builder
 * gathers ParkingModule, StorageModule and a ParkingComponent, and build() checks them. The
 * private constructor then runs initialize() once. That call wires providers in a fixed chain:
 * local storage, then app config, the remote and local services, the data providers, the
 * ParkingPaymentPresenter and finally the fragment member injectors. After that, presenter() and
 * the three inject() overloads only read the finished fields.
 */
package ru.cybelio.parking.di.payment;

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
import ru.cybelio.parking.dataprovider.reservation.ReservationsDataProvider;
import ru.cybelio.parking.dataprovider.reservation.ReservationsDataProvider_Factory;
import ru.cybelio.parking.dataprovider.zone.ZoneDataProvider;
import ru.cybelio.parking.dataprovider.zone.ZoneDataProvider_Factory;
import ru.cybelio.parking.di.ParkingComponent;
import ru.cybelio.parking.di.ParkingModule;
import ru.cybelio.parking.di.ParkingModule_ProvideApplicationContextFactory;
import ru.cybelio.parking.di.ParkingModule_ProvidesAppConfigFactory;
import ru.cybelio.parking.di.ParkingModule_ProvidesBasicAuthServiceFactory;
import ru.cybelio.parking.di.ParkingModule_ProvidesDateTimeServiceFactory;
import ru.cybelio.parking.di.ParkingModule_ProvidesLocalServiceFactory;
import ru.cybelio.parking.di.ParkingModule_ProvidesNotificationHelperFactory;
import ru.cybelio.parking.di.ParkingModule_ProvidesPushNotificationStorageFactory;
import ru.cybelio.parking.di.ParkingModule_ProvidesRemoteServiceConfigFactory;
import ru.cybelio.parking.di.ParkingModule_ProvidesRemoteServiceFactory;
import ru.cybelio.parking.di.StorageModule;
import ru.cybelio.parking.di.StorageModule_ProvidesLocalStorageServiceFactory;
import ru.cybelio.parking.fitcore.localservice.LocalService;
import ru.cybelio.parking.fitcore.remoteservice.RemoteService;
import ru.cybelio.parking.fitcore.remoteserviceconfig.RemoteServiceConfig;
import ru.cybelio.parking.helper.NotificationHelper;
import ru.cybelio.parking.services.auth.BasicAuthService;
import ru.cybelio.parking.services.datetime.DateTimeService;
import ru.cybelio.parking.services.storage.LocalStorageService;
import ru.cybelio.parking.services.storage.PushNotificationStorage;
import ru.cybelio.parking.ui.fragment.BaseMvpFragment;
import ru.cybelio.parking.ui.fragment.BaseMvpFragment_MembersInjector;
import ru.cybelio.parking.ui.fragment.parking.ParkingGatedPaymentFragment;
import ru.cybelio.parking.ui.fragment.parking.ParkingGatedPaymentFragment_MembersInjector;
import ru.cybelio.parking.ui.fragment.parking.ParkingPaymentFragment;
import ru.cybelio.parking.ui.fragment.parking.ParkingPaymentFragment_MembersInjector;
import ru.cybelio.parking.ui.fragment.parking.PaymentBaseParkingInfoFragment;
import ru.cybelio.parking.ui.fragment.parking.ZonePaymentFragment;
import ru.cybelio.parking.ui.fragment.parking.ZonePaymentFragment_MembersInjector;
import ru.cybelio.parking.ui.presenter.payment.ParkingPaymentPresenter;
import ru.cybelio.parking.ui.presenter.payment.ParkingPaymentPresenter_Factory;

/**
 * Written in the shape of the Dagger 2.0 generated components. Module bindings and @Singleton
 * classes are cached per component instance; everything else is built anew on each get().
 */
public final class DaggerParkingPaymentComponent implements ParkingPaymentComponent {
  /**
   * Root of the graph: QA data, city data, auth, date-time and push storage are all built from
   * this one cached storage service per component.
   */
  private Provider<LocalStorageService> providesLocalStorageServiceProvider;
  private Provider<QaDataProvider> qaDataProvider;
  /**
   * Not wrapped in ScopedProvider, so every get() constructs a fresh CityDataProvider.
   */
  private Provider<CityDataProvider> cityDataProvider;
  private Provider<ParkingConfig> providesAppConfigProvider;
  private Provider<RemoteServiceConfig> providesRemoteServiceConfigProvider;
  private Provider<RemoteService> providesRemoteServiceProvider;
  private Provider<Context> provideApplicationContextProvider;
  private Provider<LocalService> providesLocalServiceProvider;
  private Provider<BasicAuthService> providesBasicAuthServiceProvider;
  private Provider<ReservationsDataProvider> reservationsDataProvider;
  private Provider<AccountDataProvider> accountDataProvider;
  private Provider<DateTimeService> providesDateTimeServiceProvider;
  private Provider<ConfigDataProvider> configDataProvider;
  private Provider<ZoneDataProvider> zoneDataProvider;
  /**
   * Unscoped, so every get() builds a new presenter wired to new data providers.
   */
  private Provider<ParkingPaymentPresenter> parkingPaymentPresenterProvider;
  /**
   * Sets the presenter declared on the generic base fragment; all three payment fragment injectors
   * build on it.
   */
  private MembersInjector<BaseMvpFragment<ParkingPaymentPresenter.View, ParkingPaymentPresenter>>
      baseMvpFragmentMembersInjector;
  /**
   * Same object as the base injector through delegatingTo, so this intermediate class adds nothing
   * of its own when a fragment is injected.
   */
  private MembersInjector<PaymentBaseParkingInfoFragment>
      paymentBaseParkingInfoFragmentMembersInjector;
  private Provider<PushNotificationStorage> providesPushNotificationStorageProvider;
  /**
   * Cached per component, so every fragment injected by one component instance shares one
   * NotificationHelper.
   */
  private Provider<NotificationHelper> providesNotificationHelperProvider;
  private MembersInjector<ParkingPaymentFragment> parkingPaymentFragmentMembersInjector;
  private MembersInjector<ZonePaymentFragment> zonePaymentFragmentMembersInjector;
  private MembersInjector<ParkingGatedPaymentFragment> parkingGatedPaymentFragmentMembersInjector;

  private DaggerParkingPaymentComponent(Builder builder) {
    // A Java assert runs only when assertions are enabled; build() is the only caller and always
    // passes itself.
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
    // Comes first because the QA, city, auth, date-time and push storage bindings below are all
    // constructed with this provider.
    this.providesLocalStorageServiceProvider =
        ScopedProvider.create(
            StorageModule_ProvidesLocalStorageServiceFactory.create(builder.storageModule));

    // Cached like a singleton class, unlike the city provider next to it.
    this.qaDataProvider =
        ScopedProvider.create(QaDataProvider_Factory.create(providesLocalStorageServiceProvider));

    this.cityDataProvider = CityDataProvider_Factory.create(providesLocalStorageServiceProvider);

    // Needs qaDataProvider and cityDataProvider already assigned; placed above them, the factory
    // would be handed null fields instead of providers.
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

    // Remote service chain: the first get() here builds RemoteServiceConfig, which needs
    // ParkingConfig, which needs QA and city data, which need storage; later calls return the
    // cached RemoteService.
    this.providesRemoteServiceProvider =
        ScopedProvider.create(
            ParkingModule_ProvidesRemoteServiceFactory.create(
                builder.parkingModule,
                providesRemoteServiceConfigProvider));

    // Context depends only on the module, but it must precede the local service, the data
    // providers and the presenter, which all take it.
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

    // Unscoped data providers receive MembersInjectors.noOp(), so they get constructor arguments
    // only and no field injection afterwards; each get() builds a new one.
    this.reservationsDataProvider =
        ReservationsDataProvider_Factory.create(
            MembersInjectors.noOp(),
            providesRemoteServiceProvider,
            providesLocalServiceProvider,
            providesLocalStorageServiceProvider,
            providesBasicAuthServiceProvider,
            provideApplicationContextProvider);

    // Argument order follows AccountDataProvider_Factory.create, with auth before storage, which
    // is the reverse of the reservations factory above; keep each call in step with its own
    // factory.
    this.accountDataProvider =
        AccountDataProvider_Factory.create(
            MembersInjectors.noOp(),
            providesRemoteServiceProvider,
            providesLocalServiceProvider,
            providesBasicAuthServiceProvider,
            providesLocalStorageServiceProvider,
            provideApplicationContextProvider);

    // Date-time service feeds only configDataProvider in this component.
    this.providesDateTimeServiceProvider =
        ScopedProvider.create(
            ParkingModule_ProvidesDateTimeServiceFactory.create(
                builder.parkingModule,
                providesLocalStorageServiceProvider));

    this.configDataProvider =
        ConfigDataProvider_Factory.create(
            MembersInjectors.noOp(),
            providesRemoteServiceProvider,
            providesLocalServiceProvider,
            providesDateTimeServiceProvider,
            provideApplicationContextProvider);

    this.zoneDataProvider =
        ZoneDataProvider_Factory.create(
            MembersInjectors.noOp(),
            providesRemoteServiceProvider,
            providesLocalServiceProvider,
            provideApplicationContextProvider);

    // Takes the four data providers built above plus the context, so it must come after all of
    // them.
    this.parkingPaymentPresenterProvider =
        ParkingPaymentPresenter_Factory.create(
            MembersInjectors.noOp(),
            reservationsDataProvider,
            accountDataProvider,
            configDataProvider,
            zoneDataProvider,
            provideApplicationContextProvider);

    // The supertype injector is a no-op because nothing above BaseMvpFragment is injected here.
    this.baseMvpFragmentMembersInjector =
        BaseMvpFragment_MembersInjector.create(
            MembersInjectors.noOp(),
            parkingPaymentPresenterProvider);

    this.paymentBaseParkingInfoFragmentMembersInjector =
        MembersInjectors.delegatingTo(baseMvpFragmentMembersInjector);

    // Push storage and the notification helper serve only the fragment injectors, so they are set
    // up after the presenter chain.
    this.providesPushNotificationStorageProvider =
        ScopedProvider.create(
            ParkingModule_ProvidesPushNotificationStorageFactory.create(
                builder.parkingModule,
                providesLocalStorageServiceProvider));

    this.providesNotificationHelperProvider =
        ScopedProvider.create(
            ParkingModule_ProvidesNotificationHelperFactory.create(
                builder.parkingModule,
                provideApplicationContextProvider,
                providesPushNotificationStorageProvider));

    // All three fragment injectors share one shape: the shared base chain that sets the presenter,
    // plus the NotificationHelper. A new payment fragment type needs its own injector built the
    // same way and an inject() overload on the interface.
    this.parkingPaymentFragmentMembersInjector =
        ParkingPaymentFragment_MembersInjector.create(
            paymentBaseParkingInfoFragmentMembersInjector,
            providesNotificationHelperProvider);

    this.zonePaymentFragmentMembersInjector =
        ZonePaymentFragment_MembersInjector.create(
            paymentBaseParkingInfoFragmentMembersInjector,
            providesNotificationHelperProvider);

    this.parkingGatedPaymentFragmentMembersInjector =
        ParkingGatedPaymentFragment_MembersInjector.create(
            paymentBaseParkingInfoFragmentMembersInjector,
            providesNotificationHelperProvider);
  }

  @Override
  public ParkingPaymentPresenter presenter() {
    // Builds a new presenter on every call, so two calls never return the same object.
    return parkingPaymentPresenterProvider.get();
  }

  @Override
  public void inject(ParkingPaymentFragment fragment) {
    // Sets the base presenter and the notification helper on the fragment.
    parkingPaymentFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(ZonePaymentFragment fragment) {
    zonePaymentFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(ParkingGatedPaymentFragment fragment) {
    parkingGatedPaymentFragmentMembersInjector.injectMembers(fragment);
  }

  /**
   * Each setter rejects null at once; build() then checks for anything that was never set.
   */
  public static final class Builder {
    private ParkingModule parkingModule;
    private StorageModule storageModule;
    private ParkingComponent parkingComponent;

    private Builder() {}

    /**
     * Example: builder().parkingModule(m).parkingComponent(p).build() succeeds with a default
     * StorageModule, while leaving out either module or component throws IllegalStateException.
     */
    public ParkingPaymentComponent build() {
      if (parkingModule == null) {
        throw new IllegalStateException("parkingModule must be set");
      }
      // StorageModule is the one optional input; a new default instance is made when none was
      // given.
      if (storageModule == null) {
        this.storageModule = new StorageModule();
      }
      if (parkingComponent == null) {
        throw new IllegalStateException("parkingComponent must be set");
      }
      return new DaggerParkingPaymentComponent(this);
    }

    /**
     * A null argument fails here with NullPointerException rather than in build(); calling again
     * replaces the earlier module.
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
