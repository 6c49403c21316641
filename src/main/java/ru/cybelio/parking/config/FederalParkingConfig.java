/*
 * Chooses city settings at run time from the selected city: a CityDataProvider callback stores the
 * city id in idCity, and each overridden getter asks for the city again, switches on idCity to
 * build a new concrete config, keeps it in parkingConfig and returns that config's answer. Ids the
 * switch does not list make the getter throw IllegalArgumentException. Subscription, fines and
 * privacy paths and showQaMenu are not overridden, so they return BaseParkingConfig's values
 * whichever city is selected.
 */
package ru.cybelio.parking.config;

import java.util.Map;

import javax.inject.Inject;

import ru.cybelio.parking.dataprovider.callbacks.EntityLoadedCallback;
import ru.cybelio.parking.dataprovider.city.CityDataProvider;
import ru.cybelio.parking.dataprovider.qa.QaDataProvider;
import ru.cybelio.parking.domain.City;

public class FederalParkingConfig extends BaseParkingConfig {

    /**
     * Config built by the most recent getter call; every getter replaces it before reading, so no
     * value carries over between calls.
     */
    ParkingConfig parkingConfig;

    /**
     * City ids matched by the switch in providesAppConfig; changing a value changes which config a
     * stored city id selects.
     */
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
    private final int SPBDEVPARKING = 20;
    private final int PARKINGQA = 1000;
    private final int PARKINGQA2 = 1001;
    private final int QAPARKING = 19;
    private final int VORONEZH = 20;
    /**
     * Current city id; starts at 4, which the switch maps to BelgorodParkingConfig, and keeps its
     * last value until a callback replaces it.
     */
    private int idCity = 4;

    private final CityDataProvider cityDataProvider;
    private final QaDataProvider qaDataProvider;

    /**
     * Stores both providers before calling initIdCity, since the request needs cityDataProvider; a
     * city request is therefore issued at construction.
     */
    @Inject public FederalParkingConfig (CityDataProvider cityDataProvider, QaDataProvider qaDataProvider) {
        this.cityDataProvider = cityDataProvider;
        this.qaDataProvider = qaDataProvider;
        initIdCity();
    }

    private void initIdCity() {
        // With no city provider, idCity keeps its current value, so the getters run on the default
        // 4 or the last loaded id.
        if (cityDataProvider != null) {
            cityDataProvider.getSelectedCity(new EntityLoadedCallback<City>() {
                @Override
                public void onCompletion(City result) {
                    // A loaded city with id 9 sets idCity to 9 (RndParkingConfig); a null city or
                    // an id such as -1 resets it to 4.
                    if (result != null && result.getId() >= 0) {
                        idCity = result.getId();
                    } else {
                        idCity = 4;
                    }
                }

                // Errors leave idCity as it was.
                @Override
                public void onError(Error error) {

                }
            });
        }
    }

    /**
     * Refreshes the city first, then builds a new config on each call; the switch sees idCity as
     * it stands when initIdCity returns, so a callback delivered later only affects later calls.
     */
    private ParkingConfig providesAppConfig() {
        initIdCity();
        BaseParkingConfig appConfig;
        switch (idCity) {
            case SOCHIPARKING:
                appConfig = new SochiParking();
                break;
            case EKBPARKING:
                appConfig = new EkbParkingConfig();
                break;
            case KALUGAPARKING:
                appConfig = new KalugaParkingConfig();
                break;
            case SPBPARKING:
                appConfig = new SpbParkingConfig();
                break;
            case BELPARKING:
                appConfig = new BelgorodParkingConfig();
                break;
            case KZNPARKING:
                appConfig = new KznParking();
                break;
            case TVERPARKING:
                appConfig = new TverParkingConfig();
                break;
            case VLADIMIRPARKING:
                appConfig = new VladimirParking();
                break;
            case NSKPARKING:
                appConfig = new NskParkingConfig();
                break;
            case RNDPARKING:
                appConfig = new RndParkingConfig();
                break;
            case TULAPARKING:
                appConfig = new TulaParkingConfig();
                break;
            case VOLOGDAPARKING:
                appConfig = new VologdaParkingConfig();
                break;
            case KURSKPARKING:
                appConfig = new KurskParkingConfig();
                break;
            case TMPARKING:
                appConfig = new TmParkingConfig();
                break;
            case NNPARKING:
                appConfig = new NnParkingConfig();
                break;
            case PERMPARKING:
                appConfig = new PermParkingConfig();
                break;
            case RZNPARKING:
                appConfig = new RznParkingConfig();
                break;
            case MKALPARKING:
                appConfig = new MkalaParkingConfig();
                break;
            case YARPARKING:
                appConfig = new YarParkingConfig();
                break;
            // The only case that hands a dependency to the built config, passing the injected
            // qaDataProvider.
            case QAPARKING:
                appConfig = new QaParkingConfig(qaDataProvider);
                break;
            case PARKINGQA:
                appConfig = new ParkingQaConfig();
                break;
            case PARKINGQA2:
                appConfig = new ParkingQa2Config();
                break;
            // Id 20 selects VoronezhParkingConfig.
            case VORONEZH:
                appConfig = new VoronezhParkingConfig();
                break;
            // An id with no case, for example 21 or 500, throws here, and the exception propagates
            // out of the calling getter.
            default:
                throw new IllegalArgumentException("Not supported build target");
        }
        return appConfig;
    }

    /**
     * Each overridden getter follows this pattern: rebuild via providesAppConfig, store in
     * parkingConfig, then delegate, so one call can trigger a city request and an object
     * allocation.
     */
    @Override
    public String getSiteUrl() {
        parkingConfig = providesAppConfig();
        return parkingConfig.getSiteUrl();
    }

    @Override
    public String getSiteRegisterUrl() {
        parkingConfig = providesAppConfig();
        return parkingConfig.getSiteRegisterUrl();
    }

    @Override
    public String getSiteRestorePasswordUrl() {
        parkingConfig = providesAppConfig();
        return parkingConfig.getSiteRestorePasswordUrl();
    }

    @Override
    public boolean hasAvailableSubscription() {
        parkingConfig = providesAppConfig();
        return parkingConfig.hasAvailableSubscription();
    }

    @Override
    public boolean hasAvailableFines() {
        parkingConfig = providesAppConfig();
        return parkingConfig.hasAvailableFines();
    }

    @Override
    public boolean isTrafficEnabled() {
        parkingConfig = providesAppConfig();
        return parkingConfig.isTrafficEnabled();
    }

    @Override
    public boolean hasBeacons() {
        parkingConfig = providesAppConfig();
        return parkingConfig.hasBeacons();
    }

    @Override
    public String proximityUUID() {
        parkingConfig = providesAppConfig();
        return parkingConfig.proximityUUID();
    }

    /**
     * The returned map comes from the freshly built city config, e.g. the three-entry map for id 4
     * (BelgorodParkingConfig).
     */
    @Override
    public Map<Integer, String> messagesMap() {
        parkingConfig = providesAppConfig();
        return parkingConfig.messagesMap();
    }

    @Override
    public Map<Integer, Integer> beaconMap() {
        parkingConfig = providesAppConfig();
        return parkingConfig.beaconMap();
    }

    @Override
    public String authLogoTitle() {
        parkingConfig = providesAppConfig();
        return parkingConfig.authLogoTitle();
    }
}
