/*
 * Wires by hand the object graph for the reservation screens, the prolong dialog activity and the
 * notification action receiver. Builder gathers the modules, and initialize connects every
 * provider once, in dependency order. After that, presenter() and the four inject methods create
 * objects on demand. Local storage, app config, the remote and local services, basic auth,
 * date-time, push notification storage and the notification helper are cached per component and
 * shared. ReservationsDataProvider, ConfigDataProvider and ReservationPresenter are new on each
 * request.
 */
package ru.cybelio.parking.di.reservation;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

import ru.cybelio.parking.components.NotificationActionReceiver;
import ru.cybelio.parking.components.NotificationActionReceiver_MembersInjector;
import ru.cybelio.parking.config.ParkingConfig;
import ru.cybelio.parking.dataprovider.city.CityDataProvider;
import ru.cybelio.parking.dataprovider.city.CityDataProvider_Factory;
import ru.cybelio.parking.dataprovider.config.ConfigDataProvider;
import ru.cybelio.parking.dataprovider.config.ConfigDataProvider_Factory;
import ru.cybelio.parking.dataprovider.qa.QaDataProvider;
import ru.cybelio.parking.dataprovider.qa.QaDataProvider_Factory;
import ru.cybelio.parking.dataprovider.reservation.ReservationsDataProvider;
import ru.cybelio.parking.dataprovider.reservation.ReservationsDataProvider_Factory;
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
import ru.cybelio.parking.ui.activity.ProlongDialogActivity;
import ru.cybelio.parking.ui.activity.ProlongDialogActivity_MembersInjector;
import ru.cybelio.parking.ui.fragment.BaseMvpFragment;
import ru.cybelio.parking.ui.fragment.BaseMvpFragment_MembersInjector;
import ru.cybelio.parking.ui.fragment.resrevations.ReservationFragment;
import ru.cybelio.parking.ui.fragment.resrevations.ReservationFragment_MembersInjector;
import ru.cybelio.parking.ui.fragment.resrevations.ReservationsListFragment;
import ru.cybelio.parking.ui.fragment.resrevations.ReservationsListFragment_MembersInjector;
import ru.cybelio.parking.ui.presenter.reservation.ReservationPresenter;
import ru.cybelio.parking.ui.presenter.reservation.ReservationPresenter_Factory;

/**
 * Written in the shape of the Dagger 2.0 generated components. Module bindings and @Singleton
 * classes are cached per component instance; everything else is built anew on each get().
 */
public final class DaggerReservationComponent implements ReservationComponent {
  /**
   * Scoped, and read by the QA data, city data, basic auth, date-time, push storage and
   * ReservationsDataProvider bindings, so all of them share one LocalStorageService.
   */
  private Provider<LocalStorageService> providesLocalStorageServiceProvider;
  private Provider<QaDataProvider> qaDataProvider;
  private Provider<CityDataProvider> cityDataProvider;
  private Provider<ParkingConfig> providesAppConfigProvider;
  private Provider<RemoteServiceConfig> providesRemoteServiceConfigProvider;
  private Provider<RemoteService> providesRemoteServiceProvider;
  private Provider<Context> provideApplicationContextProvider;
  private Provider<LocalService> providesLocalServiceProvider;
  private Provider<BasicAuthService> providesBasicAuthServiceProvider;
  /**
   * Unscoped: the presenter, the prolong dialog activity and the notification receiver each get
   * their own ReservationsDataProvider.
   */
  private Provider<ReservationsDataProvider> reservationsDataProvider;
  private Provider<ReservationPresenter> reservationPresenterProvider;
  /**
   * Used as the supertype step of the ReservationFragment injector; it sets the BaseMvpFragment
   * members with a new ReservationPresenter.
   */
  private MembersInjector<BaseMvpFragment<ReservationPresenter.View, ReservationPresenter>>
      baseMvpFragmentMembersInjector;
  private Provider<DateTimeService> providesDateTimeServiceProvider;
  private Provider<PushNotificationStorage> providesPushNotificationStorageProvider;
  /**
   * Scoped, so the reservation fragment, the prolong dialog activity and the notification receiver
   * share one NotificationHelper per component.
   */
  private Provider<NotificationHelper> providesNotificationHelperProvider;
  private Provider<ConfigDataProvider> configDataProvider;
  private MembersInjector<ReservationFragment> reservationFragmentMembersInjector;
  private MembersInjector<ReservationsListFragment> reservationsListFragmentMembersInjector;
  private MembersInjector<ProlongDialogActivity> prolongDialogActivityMembersInjector;
  private MembersInjector<NotificationActionReceiver> notificationActionReceiverMembersInjector;

  /**
   * Private, so instances come only from Builder.build() after its null checks.
   */
  private DaggerReservationComponent(Builder builder) {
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
    // Assigned first because local storage feeds both the QA and city path to app config and the
    // auth, date-time and push storage bindings below.
    this.providesLocalStorageServiceProvider =
        ScopedProvider.create(
            StorageModule_ProvidesLocalStorageServiceFactory.create(builder.storageModule));

    this.qaDataProvider =
        ScopedProvider.create(QaDataProvider_Factory.create(providesLocalStorageServiceProvider));

    this.cityDataProvider = CityDataProvider_Factory.create(providesLocalStorageServiceProvider);

    // Takes the cached QaDataProvider and an unscoped CityDataProvider. Only this cached binding
    // reads cityDataProvider, so at most one CityDataProvider is built per component.
    this.providesAppConfigProvider =
        ScopedProvider.create(
            ParkingModule_ProvidesAppConfigFactory.create(
                builder.parkingModule,
                qaDataProvider,
                cityDataProvider));

    // Nothing is created here. The first get() on the remote service provider builds the app
    // config, then the remote service config, then the remote service, and caches each.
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

    // MembersInjectors.noOp() means the factory does no field injection after construction; every
    // dependency arrives as a constructor argument.
    this.reservationsDataProvider =
        ReservationsDataProvider_Factory.create(
            MembersInjectors.noOp(),
            providesRemoteServiceProvider,
            providesLocalServiceProvider,
            providesLocalStorageServiceProvider,
            providesBasicAuthServiceProvider,
            provideApplicationContextProvider);

    // Each get() builds a new ReservationPresenter with its own new ReservationsDataProvider and
    // the cached application Context.
    this.reservationPresenterProvider =
        ReservationPresenter_Factory.create(
            MembersInjectors.noOp(),
            reservationsDataProvider,
            provideApplicationContextProvider);

    // Must be assigned before reservationFragmentMembersInjector, which keeps this injector as its
    // supertype step.
    this.baseMvpFragmentMembersInjector =
        BaseMvpFragment_MembersInjector.create(
            MembersInjectors.noOp(),
            reservationPresenterProvider);

    // Date-time and push notification storage both read the shared LocalStorageService; the
    // notification helper below combines push storage with the application Context.
    this.providesDateTimeServiceProvider =
        ScopedProvider.create(
            ParkingModule_ProvidesDateTimeServiceFactory.create(
                builder.parkingModule,
                providesLocalStorageServiceProvider));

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

    // Unscoped, so the reservation fragment and the reservations list fragment receive different
    // ConfigDataProvider instances. It needs the date-time provider, which is assigned above.
    this.configDataProvider =
        ConfigDataProvider_Factory.create(
            MembersInjectors.noOp(),
            providesRemoteServiceProvider,
            providesLocalServiceProvider,
            providesDateTimeServiceProvider,
            provideApplicationContextProvider);

    // Runs the BaseMvpFragment step first, then sets the DateTimeService, NotificationHelper and a
    // new ConfigDataProvider. Worked case: one inject call builds one ReservationPresenter, one
    // ReservationsDataProvider and one ConfigDataProvider, and reuses the cached date-time service
    // and notification helper.
    this.reservationFragmentMembersInjector =
        ReservationFragment_MembersInjector.create(
            baseMvpFragmentMembersInjector,
            providesDateTimeServiceProvider,
            providesNotificationHelperProvider,
            configDataProvider);

    // Its supertype step is a no-op, so this injector fills nothing beyond the ConfigDataProvider
    // binding.
    this.reservationsListFragmentMembersInjector =
        ReservationsListFragment_MembersInjector.create(
            MembersInjectors.noOp(),
            configDataProvider);

    // The activity and the notification receiver are wired the same way: each injection gets a new
    // ReservationsDataProvider plus the shared NotificationHelper.
    this.prolongDialogActivityMembersInjector =
        ProlongDialogActivity_MembersInjector.create(
            MembersInjectors.noOp(),
            reservationsDataProvider,
            providesNotificationHelperProvider);

    this.notificationActionReceiverMembersInjector =
        NotificationActionReceiver_MembersInjector.create(
            MembersInjectors.noOp(),
            reservationsDataProvider,
            providesNotificationHelperProvider);
  }

  @Override
  public ReservationPresenter presenter() {
    return reservationPresenterProvider.get();
  }

  @Override
  public void inject(ReservationFragment fragment) {
    // Runs the full chain, the base presenter step followed by the fragment's own members.
    reservationFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(ReservationsListFragment fragment) {
    reservationsListFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(ProlongDialogActivity activity) {
    // Injection happens only when the caller invokes this; the activity gets the cached helper on
    // every call.
    prolongDialogActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(NotificationActionReceiver receiver) {
    notificationActionReceiverMembersInjector.injectMembers(receiver);
  }

  /**
   * Same rules as the other builders: parkingModule and parkingComponent are required, and
   * storageModule gets a default.
   */
  public static final class Builder {
    private ParkingModule parkingModule;
    private StorageModule storageModule;
    private ParkingComponent parkingComponent;

    private Builder() {}

    /**
     * Checks parkingModule before parkingComponent and fills in a missing storageModule before
     * constructing the component.
     */
    public ReservationComponent build() {
      if (parkingModule == null) {
        throw new IllegalStateException("parkingModule must be set");
      }
      if (storageModule == null) {
        this.storageModule = new StorageModule();
      }
      if (parkingComponent == null) {
        throw new IllegalStateException("parkingComponent must be set");
      }
      return new DaggerReservationComponent(this);
    }

    /**
     * Rejects null immediately; calling it again replaces the earlier module.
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
