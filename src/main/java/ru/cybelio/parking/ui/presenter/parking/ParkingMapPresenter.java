/*
 * Presenter for the parking map screen: it reads config, map objects, zones and favorites from
 * local data providers and hands each result to the attached View. Four throttled content
 * observers are registered by addDataObservers() and removed by removeDataObservers(). Each one
 * reruns the matching reload when rows under its contract URI change, so the two calls belong
 * together over the view's lifetime. onMapReady() gives Storage a location listener that centers
 * the map on the first fix. In federal mode the listener also compares the nearest city with the
 * selected one after the user moves far enough. Favorites go through a second, asynchronous lookup
 * of the selected city before they reach the view.
 */
package ru.cybelio.parking.ui.presenter.parking;

import android.content.Context;
import android.database.ContentObserver;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import ru.cybelio.parking.config.ConfigHelper;
import ru.cybelio.parking.dataprovider.callbacks.EntityLoadedCallback;
import ru.cybelio.parking.dataprovider.city.CityDataProvider;
import ru.cybelio.parking.dataprovider.config.ConfigDataProvider;
import ru.cybelio.parking.dataprovider.geocode.GeoCodeDataProvider;
import ru.cybelio.parking.dataprovider.mapobject.MapObjectDataProvider;
import ru.cybelio.parking.dataprovider.zone.ZoneDataProvider;
import ru.cybelio.parking.domain.City;
import ru.cybelio.parking.domain.Config;
import ru.cybelio.parking.domain.GeocoderLocation;
import ru.cybelio.parking.domain.MapObject;
import ru.cybelio.parking.domain.Storage;
import ru.cybelio.parking.domain.Zone;
import ru.cybelio.parking.domain.usecase.Subscriber;
import ru.cybelio.parking.domain.usecase.auth.SignOutUseCase;
import ru.cybelio.parking.domain.usecase.city.GetNearestCityUseCase;
import ru.cybelio.parking.domain.usecase.city.GetSelectedCityUseCase;
import ru.cybelio.parking.fitcore.localservice.ThrottledContentObserver;
import ru.cybelio.parking.fitcore.mvp.BasePresenter;
import ru.cybelio.parking.provider.config.ConfigContract;
import ru.cybelio.parking.provider.favorite.FavoriteContract;
import ru.cybelio.parking.provider.mapobject.MapObjectContract;
import ru.cybelio.parking.provider.zone.ZoneContract;
import ru.cybelio.parking.services.geolocation.GeolocationService;
import ru.cybelio.parking.ui.presenter.ParkingView;
import ru.cybelio.parking.ui.presenter.RemoveFavoriteInteractor;
import ru.cybelio.parking.ui.presenter.UpdateFavoriteInteractor;

public class ParkingMapPresenter extends BasePresenter<ParkingMapPresenter.View> {

    /**
     * Screen-side callbacks that receive loaded data, progress toggles, map centering and
     * city-selection prompts from the presenter.
     */
    public interface View extends ParkingView {


        void configLoaded(Config config);

        void mapObjectsLoaded(List<MapObject> mapObject);

        void zonesLoaded(List<Zone> zone);

        void favoriteMapObjectsLoaded(List<MapObject> mapObject);

        void showProgress();

        void hideProgress();

        void geocodeAddressComplete(double latitude, double longitude);

        void showCenterMap(LatLng latLng);

        void showDialogSelectCity();

        /**
         * Called with the currently selected city, not the nearest one, when the two differ by id.
         */
        void showDialogSelectCity(City city);
    }


    // Distance in meters after which the nearest city is checked again
    private static final int CHANGE_LOCATION_THRESHOLD = 30000;
    /**
     * Federal fix at the last city check, or the first federal fix. It is null until that first fix, so
     * the first fix never triggers a city check.
     */
    private Location myLocationOld;

    /**
     * Registered against ConfigContract.CONTENT_URI in addDataObservers(); when it fires it
     * re-reads the local config through updateData(), which still honours the configLoaded gate.
     */
    private final ContentObserver mObserver = new ThrottledContentObserver(new ThrottledContentObserver.Callbacks() {
        @Override
        public void onThrottledContentObserverFired() {
            updateData();
        }
    });

    /**
     * Tied to MapObjectContract.CONTENT_URI; each firing sends the full local map object list to
     * the view again.
     */
    private final ContentObserver mMapObjectObserver = new ThrottledContentObserver(new ThrottledContentObserver.Callbacks() {
        @Override
        public void onThrottledContentObserverFired() {
            updateMapObjects();
        }
    });

    /**
     * Tied to ZoneContract.CONTENT_URI; each firing reloads all local zones.
     */
    private final ContentObserver mZoneObserver = new ThrottledContentObserver(new ThrottledContentObserver.Callbacks() {
        @Override
        public void onThrottledContentObserverFired() {
            updateZones();
        }
    });

    /**
     * Tied to FavoriteContract.CONTENT_URI; each firing reruns the two-step favorites load,
     * including the selected-city filter.
     */
    private final ContentObserver mFavoritMapObjectObserver = new ThrottledContentObserver(new ThrottledContentObserver.Callbacks() {
        @Override
        public void onThrottledContentObserverFired() {
            updateFavoriteMapObjects();
        }
    });

    ConfigDataProvider configDataProvider;
    RemoveFavoriteInteractor removeFevoriteInteractor;
    UpdateFavoriteInteractor updateFavoriteInteractor;
    MapObjectDataProvider mapObjectDataProvider;
    ZoneDataProvider zoneDataProvider;
    GeoCodeDataProvider geoCodeDataProvider;
    private final GetNearestCityUseCase getNearestCityUseCase;
    private final GetSelectedCityUseCase getSelectedCityUseCase;
    private final SignOutUseCase signOutUseCase;
    CityDataProvider cityDataProvider;
    /**
     * Stays true until the first non-null fix reaches the listener from onMapReady(), so the map
     * auto-centers once per presenter instance.
     */
    boolean locationChangedFirstTime = true;

    /**
     * Used only to reach the ContentResolver when observers are registered and unregistered.
     */
    Context mContext;

    @Inject
    public ParkingMapPresenter(ConfigDataProvider configDataProvider, MapObjectDataProvider mapObjectDataProvider, ZoneDataProvider zoneDataProvider, GeolocationService geolocationService, Context context, RemoveFavoriteInteractor removeFevoriteInteractor, UpdateFavoriteInteractor updateFavoriteInteractor, GeoCodeDataProvider geoCodeDataProvider, GetNearestCityUseCase getNearestCityUseCase, GetSelectedCityUseCase getSelectedCityUseCase, SignOutUseCase signOutUseCase, CityDataProvider cityDataProvider) {
        this.configDataProvider = configDataProvider;
        this.removeFevoriteInteractor = removeFevoriteInteractor;
        this.updateFavoriteInteractor = updateFavoriteInteractor;
        this.mapObjectDataProvider = mapObjectDataProvider;
        this.zoneDataProvider = zoneDataProvider;
        this.geoCodeDataProvider = geoCodeDataProvider;
        this.mContext = context;
        this.getNearestCityUseCase = getNearestCityUseCase;
        this.getSelectedCityUseCase = getSelectedCityUseCase;
        this.signOutUseCase = signOutUseCase;
        this.cityDataProvider = cityDataProvider;
    }

    /**
     * Becomes true once a config with non-null locales has been passed to the view; after that,
     * reloads triggered by mObserver are no longer forwarded.
     */
    boolean configLoaded;

    /**
     * Sends the locally stored config at once through updateData(), then requests the remote
     * config with a null callback. The result of that request is not handled here, so the view
     * sees config changes only through mObserver and updateData().
     */
    public void getConfig() {
        if (isViewAttached()) {
        }
        updateData();
        configDataProvider.getRemoteConfig(null);
    }

    /**
     * Public entry points for the same reloads the observers trigger, so the screen can fill
     * itself before any content change happens.
     */
    public void getMapObjects() {
        updateMapObjects();
    }

    public void getZones() {
        updateZones();

    }

    public void getFavoriteMapObejcts() {
        updateFavoriteMapObjects();
    }

    /**
     * Reads the fix cached in the Storage singleton; the result may be null, which
     * onBtnCenterMapClicked() checks for.
     */
    public Location getLastKnowLocation() {
        return Storage.getInstance().getLastKnownLocation();
    }

    /**
     * notifyForDescendants is true, so a change to any URI below each contract's base URI also
     * fires the observer.
     */
    public void addDataObservers() {
        mContext.getContentResolver().registerContentObserver(ConfigContract.CONTENT_URI, true, mObserver);
        mContext.getContentResolver().registerContentObserver(MapObjectContract.CONTENT_URI, true, mMapObjectObserver);
        mContext.getContentResolver().registerContentObserver(ZoneContract.CONTENT_URI, true, mZoneObserver);
        mContext.getContentResolver().registerContentObserver(FavoriteContract.CONTENT_URI, true, mFavoritMapObjectObserver);
    }

    /**
     * Unregisters exactly the four observer instances that addDataObservers() registered.
     */
    public void removeDataObservers() {
        mContext.getContentResolver().unregisterContentObserver(mObserver);
        mContext.getContentResolver().unregisterContentObserver(mMapObjectObserver);
        mContext.getContentResolver().unregisterContentObserver(mZoneObserver);
        mContext.getContentResolver().unregisterContentObserver(mFavoritMapObjectObserver);
    }


    private void updateData() {
        configDataProvider.getLocalConfig(new EntityLoadedCallback<Config>() {
            @Override
            public void onCompletion(Config entity) {
                if (isViewAttached()) {
                    // Example: a first config with null locales is shown and leaves configLoaded
                    // false; a later one with locales is shown and sets it true; any config after
                    // that is ignored.
                    if (!configLoaded) {
                        getView().configLoaded(entity);
                        configLoaded = entity.getLocales() != null;
                    }
                }
            }

            @Override
            public void onError(Error error) {
                if (isViewAttached()) {
                    getView().showMessage(error.getMessage());
                }
            }
        });
    }

    /**
     * Delegates to the interactor; the view receives the refreshed favorites only if the change
     * reaches FavoriteContract.CONTENT_URI and fires mFavoritMapObjectObserver.
     */
    public void getFavorites() {
        updateFavoriteInteractor.updateFavoriteMapObjects();
    }

    /**
     * Removal is delegated by map object id, and the view updates through the favorites observer
     * in the same way.
     */
    public void removeFavorite(String mapObjectId) {
        removeFevoriteInteractor.removeFavoriteMapObjects(mapObjectId);
    }

    /**
     * Sends the local list to mapObjectsLoaded() unchanged, without filtering by city.
     */
    private void updateMapObjects() {
        mapObjectDataProvider.getLocalMapObjects(new EntityLoadedCallback<List<MapObject>>() {
            @Override
            public void onCompletion(List<MapObject> entity) {
                if (isViewAttached()) {
                    getView().mapObjectsLoaded(entity);
                }
            }

            @Override
            public void onError(Error error) {
                if (isViewAttached()) {
                    error.getMessage();
                }
            }
        });


    }

    private void updateZones() {
        zoneDataProvider.getZonesLocal(new EntityLoadedCallback<List<Zone>>() {
            @Override
            public void onCompletion(List<Zone> entity) {
                if (isViewAttached()) {
                    getView().zonesLoaded(entity);
                }
            }

            @Override
            public void onError(Error error) {
                if (isViewAttached()) {
                    error.getMessage();
                }
            }
        });
    }

    /**
     * Two asynchronous steps run in order: local favorites first, then the selected city.
     * favoriteMapObjectsLoaded() therefore runs inside the second callback, and view attachment is
     * checked only before that step starts.
     */
    private void updateFavoriteMapObjects() {
        mapObjectDataProvider.getLocalFavoritesMapObjects(new EntityLoadedCallback<List<MapObject>>() {
            @Override
            public void onCompletion(List<MapObject> favorites) {
                if (isViewAttached()) {
                    // Favorites are narrowed to the selected city by comparing MapObject.getCity()
                    // with the city's name; without a selected city all are kept. If the city
                    // lookup reports an error, the view receives no list.
                    cityDataProvider.getSelectedCity(new EntityLoadedCallback<City>() {
                        @Override
                        public void onCompletion(City city) {
                        List<MapObject> mapObjects = new ArrayList<>();
                        for (MapObject mapObjectFavorite :
                                favorites) {
                            // Example: favorites from cities A, B and A with city A selected give
                            // a two-element list that keeps the original order; with no selected
                            // city, all three pass.
                            if (city == null || city.getName().equals(mapObjectFavorite.getCity())){
                                mapObjects.add(mapObjectFavorite)
                                ;
                            }
                        }
                        getView().favoriteMapObjectsLoaded(mapObjects);
                    }

                        @Override
                        public void onError(Error error) {

                        }
                    });


                }
            }

            @Override
            public void onError(Error error) {
                if (isViewAttached()) {
                    error.getMessage();
                }
            }
        });
    }

    /**
     * Both outcomes call hideProgress() before reporting, so a progress indicator shown for the
     * lookup is cleared on success and on error alike.
     */
    public void geoCodeAddress(String address) {
        geoCodeDataProvider.geocodeAddress(address, new EntityLoadedCallback<GeocoderLocation>() {
            @Override
            public void onCompletion(GeocoderLocation entity) {
                if (isViewAttached()) {
                    getView().hideProgress();
                    getView().geocodeAddressComplete(entity.getLatitude(), entity.getLongitude());
                }
            }

            @Override
            public void onError(Error error) {
                if (isViewAttached()) {
                    getView().hideProgress();
                    getView().showMessage(error.getMessage());
                }
            }
        });

    }

    /**
     * Uses the cached last known location, not a live fix. Without one, the view shows a message
     * that the coordinates are unknown instead of moving the map.
     */
    public void onBtnCenterMapClicked() {
        if (isViewAttached()) {
            Location myLocation = getLastKnowLocation();
            if (myLocation != null){
                LatLng latLng = new LatLng(myLocation.getLatitude(),myLocation.getLongitude());
                getView().showCenterMap(latLng);
            }else {
                getView().showMessage("Ваши координаты неизвестны");
            }
        }
    }

    /**
     * Runs the sign-out use case with a null subscriber, so its outcome is not reported back to
     * this presenter.
     */
    public void onSignOut() {
        signOutUseCase.execute(null);
    }

    /**
     * Passes a new listener to Storage.getInstance().onLocationChanged(). That listener does the
     * one-time auto-centering and, in federal mode, the distance-based nearest-city check.
     */
    public void onMapReady() {
        LocationListener locationListener = new LocationListener() {
            public void onLocationChanged(Location location) {
                // The first non-null fix triggers centering through onBtnCenterMapClicked(), which
                // reads Storage's last known location rather than this fix.
                if (location != null && locationChangedFirstTime){
                    onBtnCenterMapClicked();
                    locationChangedFirstTime = false;
                }
                if (ConfigHelper.isFederal() && location != null) {
                    // Example: with the reference fix in one place, a fix 25 km away does nothing,
                    // while a fix 31 km away starts the nearest-city lookup and, below, becomes
                    // the new reference.
                    if (myLocationOld != null && myLocationOld.distanceTo(location) > CHANGE_LOCATION_THRESHOLD) {
                        getNearestCityUseCase.execute(new Subscriber<City>() {
                            @Override
                            public void onSuccess(City remoteNearestCity) {
                                City nearestCity = remoteNearestCity;
                                // The selected city is fetched only after the nearest one arrives,
                                // and the two are compared by getId(). A dialog appears only when
                                // both cities are non-null, the view is set and the ids differ.
                                getSelectedCityUseCase.execute(new Subscriber<City>() {
                                    @Override
                                    public void onSuccess(City city) {
                                        if (getView() != null && city != null && nearestCity != null && city.getId() != nearestCity.getId()) {
                                            getView().showDialogSelectCity(city);
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable t) {

                                    }
                                });
                            }

                            @Override
                            public void onError(Throwable t) {

                            }
                        });
                    }
                    // Updated only on the first federal fix and at each city check, so the threshold
                    // measures the distance since the last city check.
                    if (myLocationOld == null || myLocationOld.distanceTo(location) > CHANGE_LOCATION_THRESHOLD) {
                        myLocationOld = location;
                    }
                }
            }

            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            public void onProviderEnabled(String provider) {

            }

            public void onProviderDisabled(String provider) {

            }
        };
        // Hands the listener to the Storage singleton, which also serves the last known location
        // read by getLastKnowLocation().
        Storage.getInstance().onLocationChanged(locationListener);
    }


}
