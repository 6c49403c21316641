/*
 * Supplies the app-wide object graph for the injector. It turns the Application into a Context
 * binding, picks one city-specific ParkingConfig, and builds the auth, date-time, remote, local,
 * notification, geolocation, navigation and resource services. Storage bindings come from the
 * included StorageModule. Providers that take parameters have them resolved by the injector first;
 * for example, ParkingConfig feeds RemoteServiceConfig, which then feeds RemoteService.
 * Construction has side effects: it creates the geolocation service up front and initialises
 * SharedPreferencesWrapper.
 */
package ru.cybelio.parking.di;

import android.app.Application;
import android.content.Context;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import ru.cybelio.parking.config.AstanaParkingConfig;
import ru.cybelio.parking.config.BaseParkingConfig;
import ru.cybelio.parking.config.BelgorodParkingConfig;
import ru.cybelio.parking.config.EkbParkingConfig;
import ru.cybelio.parking.config.FederalParkingConfig;
import ru.cybelio.parking.config.KalugaParkingConfig;
import ru.cybelio.parking.config.KurskParkingConfig;
import ru.cybelio.parking.config.KznParking;
import ru.cybelio.parking.config.MkalaParkingConfig;
import ru.cybelio.parking.config.NnParkingConfig;
import ru.cybelio.parking.config.NskParkingConfig;
import ru.cybelio.parking.config.ParkingConfig;
import ru.cybelio.parking.config.ParkingQa2Config;
import ru.cybelio.parking.config.ParkingQaConfig;
import ru.cybelio.parking.config.PermParkingConfig;
import ru.cybelio.parking.config.QaParkingConfig;
import ru.cybelio.parking.config.RemoteServiceProdConfig;
import ru.cybelio.parking.config.RndParkingConfig;
import ru.cybelio.parking.config.RznParkingConfig;
import ru.cybelio.parking.config.SochiParking;
import ru.cybelio.parking.config.SpbParkingConfig;
import ru.cybelio.parking.config.SpbParkingDevConfig;
import ru.cybelio.parking.config.TmParkingConfig;
import ru.cybelio.parking.config.TulaParkingConfig;
import ru.cybelio.parking.config.TverParkingConfig;
import ru.cybelio.parking.config.VladimirParking;
import ru.cybelio.parking.config.VologdaParkingConfig;
import ru.cybelio.parking.config.YarParkingConfig;
import ru.cybelio.parking.dataprovider.city.CityDataProvider;
import ru.cybelio.parking.dataprovider.qa.QaDataProvider;
import ru.cybelio.parking.fitcore.localservice.LocalService;
import ru.cybelio.parking.fitcore.localservice.LocalServiceImpl;
import ru.cybelio.parking.fitcore.mapnavigationapps.MapNavigationService;
import ru.cybelio.parking.fitcore.remoteservice.RemoteService;
import ru.cybelio.parking.fitcore.remoteservice.RemoteServiceImpl;
import ru.cybelio.parking.fitcore.remoteserviceconfig.RemoteServiceConfig;
import ru.cybelio.parking.helper.NotificationHelper;
import ru.cybelio.parking.services.applicationupdate.ApplicationUpdateService;
import ru.cybelio.parking.services.applicationupdate.ApplicationUpdateServiceImpl;
import ru.cybelio.parking.services.auth.AuthService;
import ru.cybelio.parking.services.auth.AuthServiceImpl;
import ru.cybelio.parking.services.auth.BasicAuthService;
import ru.cybelio.parking.services.datetime.DateTimeService;
import ru.cybelio.parking.services.datetime.DateTimeServiceImpl;
import ru.cybelio.parking.services.geolocation.GeolocationService;
import ru.cybelio.parking.services.geolocation.GeolocationServiceImpl;
import ru.cybelio.parking.services.geolocation.GoogleDirectionsService;
import ru.cybelio.parking.services.geolocation.GoogleDirectionsServiceImpl;
import ru.cybelio.parking.services.mapnavigationapps.ParkingMapNavigationAppsServiceImpl;
import ru.cybelio.parking.services.resources.ResourceManager;
import ru.cybelio.parking.services.storage.LocalStorageService;
import ru.cybelio.parking.services.storage.PushNotificationStorage;
import ru.cybelio.parking.services.storage.SharedPreferencesWrapper;

/**
 * LocalStorageService is taken as a parameter by several providers below, but none of them builds
 * it, so it has to come from the included StorageModule or elsewhere in the graph.
 */
@Module(includes = {
        StorageModule.class
})
public class ParkingModule {

    // Kept so that providers can reach getApplicationContext() at any time after construction.
    private final Application application;
    private final GeolocationService geolocationService;

    public ParkingModule(Application application) {
        this.application = application;
        // Created eagerly instead of in its provider, so the instance exists from construction and
        // providesGeolocationService just returns it.
        geolocationService = new GeolocationServiceImpl(application.getApplicationContext());
        // Static initialisation of the preferences wrapper with the application context happens
        // here, so constructing this module is the step that prepares SharedPreferencesWrapper.
        SharedPreferencesWrapper.init(application.getApplicationContext());
    }

    // This Context binding feeds LocalService, ApplicationUpdateService, NotificationHelper and
    // ResourceManager. MapNavigationService and the constructor read the context straight from the
    // application field instead.
    @Provides @Singleton Context provideApplicationContext() {
        return application.getApplicationContext();
    }

    // Returns one ParkingConfig per build target. QaDataProvider and CityDataProvider are
    // parameters only because the QAPARKING and FEDERAL configs need them, yet the injector must
    // still be able to supply both for every target.
    @Provides
    @Singleton
    ParkingConfig providesAppConfig(final QaDataProvider qaDataProvider, final CityDataProvider cityDataProvider) {
        // The build target of this app flavor is fixed at compile time
        switch (VLADIMIRPARKING) {
            case SOCHIPARKING:
                return new SochiParking();
            case EKBPARKING:
                return new EkbParkingConfig();
            case KALUGAPARKING:
                return new KalugaParkingConfig();
            case SPBPARKING:
                return new SpbParkingConfig();
            case BELPARKING:
                return new BelgorodParkingConfig();
            case KZNPARKING:
                return new KznParking();
            case PARKINGQA:
                return new ParkingQaConfig();
            case PARKINGQA2:
                return new ParkingQa2Config();
            case TVERPARKING:
                return new TverParkingConfig();
            case VLADIMIRPARKING:
                return new VladimirParking();
            case NSKPARKING:
                return new NskParkingConfig();
            case RNDPARKING:
                return new RndParkingConfig();
            case TULAPARKING:
                return new TulaParkingConfig();
            case VOLOGDAPARKING:
                return new VologdaParkingConfig();
            case KURSKPARKING:
                return new KurskParkingConfig();
            case TMPARKING:
                return new TmParkingConfig();
            case NNPARKING:
                return new NnParkingConfig();
            case PERMPARKING:
                return new PermParkingConfig();
            case RZNPARKING:
                return new RznParkingConfig();
            case MKALPARKING:
                return new MkalaParkingConfig();
            case YARPARKING:
                return new YarParkingConfig();
            case QAPARKING:
                // QAPARKING (19) and FEDERAL (22) are the only branches that use the injected
                // providers; FEDERAL passes both the city and QA providers.
                return new QaParkingConfig(qaDataProvider);
            case SPBDEVPARKING:
                return new SpbParkingDevConfig();
            case ASTANAPARKING:
                return new AstanaParkingConfig();
            case FEDERAL:
                return new FederalParkingConfig(cityDataProvider, qaDataProvider);
        }
        // Reached only when the selector matches no label, such as a value of 23, which has no
        // case.
        throw new IllegalArgumentException("Not supported build target");
    }

    @Provides @Singleton
    public GoogleDirectionsService providesGoogleDirectionsService() {
        return new GoogleDirectionsServiceImpl();
    }

    @Provides @Singleton
    public MapNavigationService providesMapNavigationService() {
        return new ParkingMapNavigationAppsServiceImpl(application.getApplicationContext());
    }

    // Builds its own AuthServiceImpl, separate from the one provideAuthService returns.
    // BasicAuthService and AuthService therefore resolve to two different objects, each built from
    // the injected LocalStorageService.
    @Provides @Singleton
    public BasicAuthService providesBasicAuthService(
            final LocalStorageService localStorageService
    ) {
        return new AuthServiceImpl(localStorageService);
    }

    @Provides @Singleton
    public AuthService provideAuthService(
            final LocalStorageService localStorageService
    ) {
        return new AuthServiceImpl(localStorageService);
    }

    // The ParkingConfig picked by providesAppConfig flows in here and on into
    // providesRemoteService, so the build target decides the remote settings.
    @Provides @Singleton
    public RemoteServiceConfig providesRemoteServiceConfig(
            final ParkingConfig parkingConfig
    ){
        return new RemoteServiceProdConfig(parkingConfig);
    }

    @Provides @Singleton
    public DateTimeService providesDateTimeService(
            final LocalStorageService localStorageService
    ) {
        return new DateTimeServiceImpl(localStorageService);
    }

    @Provides @Singleton
    public RemoteService providesRemoteService(
            final RemoteServiceConfig remoteServiceConfig
    ) {
        return new RemoteServiceImpl(remoteServiceConfig);
    }

    @Provides @Singleton
    public LocalService providesLocalService(
            final Context applicationContext
    ) {
        return new LocalServiceImpl(applicationContext);
    }

    // Hands back the instance made in the constructor instead of building one, so the same object
    // is returned whatever scope applies.
    @Provides @Singleton
    public GeolocationService providesGeolocationService() {
        return geolocationService;
    }

    @Provides @Singleton
    public ApplicationUpdateService providesApplicationUpdateService(
            final Context applicationContext
    ) {
        return new ApplicationUpdateServiceImpl(applicationContext);
    }

    // PushNotificationStorage sits between LocalStorageService and NotificationHelper, which takes
    // it as a dependency below.
    @Provides @Singleton
    public PushNotificationStorage providesPushNotificationStorage(
            final LocalStorageService localStorageService
    ) {
        return new PushNotificationStorage(localStorageService);
    }

    @Provides @Singleton
    public NotificationHelper providesNotificationHelper(
            final Context applicationContext,
            final PushNotificationStorage pushNotificationStorage
    ) {
        return new NotificationHelper(applicationContext, pushNotificationStorage);
    }

    @Provides @Singleton
    public ResourceManager providesResourceManager(
            final Context applicationContext
    ) {
        return new ResourceManager(applicationContext);
    }

    // Selector values for providesAppConfig. As final ints initialised with literals they are
    // constant variables, which lets them serve as case labels even though they are instance
    // fields.
    private final int SOCHIPARKING = 0;
    private final int EKBPARKING = 1;
    private final int KALUGAPARKING = 2;
    private final int SPBPARKING = 3;
    private final int BELPARKING = 4;
    private final int KZNPARKING = 5;
    private final int TVERPARKING = 6;
    private final int VLADIMIRPARKING = 7;
    private final int NSKPARKING = 8;
    private final int RNDPARKING = 9;
    private final int TULAPARKING = 10;
    private final int VOLOGDAPARKING = 11;
    private final int KURSKPARKING = 12;
    private final int TMPARKING = 13;
    private final int NNPARKING = 14;
    private final int PERMPARKING = 15;
    private final int RZNPARKING = 16;
    private final int MKALPARKING = 17;
    private final int YARPARKING = 18;
    private final int QAPARKING = 19;
    private final int SPBDEVPARKING = 20;
    private final int ASTANAPARKING = 21;
    private final int FEDERAL = 22;

    // The QA targets use 1000 and 1001, kept apart from the 0 to 22 city range so that no label
    // collides.
    private final int PARKINGQA = 1000;
    private final int PARKINGQA2 = 1001;
}
