/*
 * Dagger factory that builds ParkingMapPresenter. Each get() call pulls one instance from each of
 * the twelve dependency providers and passes them to the constructor in its parameter order. It
 * then runs the members injector on the new presenter before returning it. The static create()
 * method only wraps the constructor, and the constructor asserts that the injector and each
 * provider are non-null before storing them.
 */
package ru.cybelio.parking.ui.presenter.parking;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

import ru.cybelio.parking.dataprovider.city.CityDataProvider;
import ru.cybelio.parking.dataprovider.config.ConfigDataProvider;
import ru.cybelio.parking.dataprovider.geocode.GeoCodeDataProvider;
import ru.cybelio.parking.dataprovider.mapobject.MapObjectDataProvider;
import ru.cybelio.parking.dataprovider.zone.ZoneDataProvider;
import ru.cybelio.parking.domain.usecase.auth.SignOutUseCase;
import ru.cybelio.parking.domain.usecase.city.GetNearestCityUseCase;
import ru.cybelio.parking.domain.usecase.city.GetSelectedCityUseCase;
import ru.cybelio.parking.services.geolocation.GeolocationService;
import ru.cybelio.parking.ui.presenter.RemoveFavoriteInteractor;
import ru.cybelio.parking.ui.presenter.UpdateFavoriteInteractor;

/**
 * Implements dagger.internal.Factory, so the component calls get() whenever it needs a
 * ParkingMapPresenter.
 */
public final class ParkingMapPresenter_Factory implements Factory<ParkingMapPresenter> {
  /**
   * Applied in get() only after the constructor has finished, so any field or method injection on
   * the presenter happens after constructor injection.
   */
  private final MembersInjector<ParkingMapPresenter> membersInjector;

  private final Provider<ConfigDataProvider> configDataProvider;

  private final Provider<MapObjectDataProvider> mapObjectDataProvider;

  private final Provider<ZoneDataProvider> zoneDataProvider;

  /**
   * Its instance is requested on every get() and passed as the constructor's fourth argument.
   */
  private final Provider<GeolocationService> geolocationServiceProvider;

  /**
   * Supplies the Context the presenter later uses to register and unregister its content
   * observers.
   */
  private final Provider<Context> mContextProvider;

  private final Provider<RemoveFavoriteInteractor> removeFevoriteInteractorProvider;

  private final Provider<UpdateFavoriteInteractor> updateFavoriteInteractorProvider;

  private final Provider<GeoCodeDataProvider> geoCodeDataProvider;

  private final Provider<GetNearestCityUseCase> getNearestCityUseCaseProvider;

  private final Provider<GetSelectedCityUseCase> getSelectedCityUseCaseProvider;

  private final Provider<SignOutUseCase> signOutUseCaseProvider;

  private final Provider<CityDataProvider> cityDataProvider;

  public ParkingMapPresenter_Factory(
      MembersInjector<ParkingMapPresenter> membersInjector,
      Provider<ConfigDataProvider> configDataProvider,
      Provider<MapObjectDataProvider> mapObjectDataProvider,
      Provider<ZoneDataProvider> zoneDataProvider,
      Provider<GeolocationService> geolocationServiceProvider,
      Provider<Context> mContextProvider,
      Provider<RemoveFavoriteInteractor> removeFevoriteInteractorProvider,
      Provider<UpdateFavoriteInteractor> updateFavoriteInteractorProvider,
      Provider<GeoCodeDataProvider> geoCodeDataProvider,
      Provider<GetNearestCityUseCase> getNearestCityUseCaseProvider,
      Provider<GetSelectedCityUseCase> getSelectedCityUseCaseProvider,
      Provider<SignOutUseCase> signOutUseCaseProvider,
      Provider<CityDataProvider> cityDataProvider) {
    // Java assert statements run only when assertions are enabled at runtime; otherwise a null
    // provider is stored without complaint and fails later with a NullPointerException in get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert configDataProvider != null;
    this.configDataProvider = configDataProvider;
    assert mapObjectDataProvider != null;
    this.mapObjectDataProvider = mapObjectDataProvider;
    assert zoneDataProvider != null;
    this.zoneDataProvider = zoneDataProvider;
    assert geolocationServiceProvider != null;
    this.geolocationServiceProvider = geolocationServiceProvider;
    assert mContextProvider != null;
    this.mContextProvider = mContextProvider;
    assert removeFevoriteInteractorProvider != null;
    this.removeFevoriteInteractorProvider = removeFevoriteInteractorProvider;
    assert updateFavoriteInteractorProvider != null;
    this.updateFavoriteInteractorProvider = updateFavoriteInteractorProvider;
    assert geoCodeDataProvider != null;
    this.geoCodeDataProvider = geoCodeDataProvider;
    assert getNearestCityUseCaseProvider != null;
    this.getNearestCityUseCaseProvider = getNearestCityUseCaseProvider;
    assert getSelectedCityUseCaseProvider != null;
    this.getSelectedCityUseCaseProvider = getSelectedCityUseCaseProvider;
    assert signOutUseCaseProvider != null;
    this.signOutUseCaseProvider = signOutUseCaseProvider;
    assert cityDataProvider != null;
    this.cityDataProvider = cityDataProvider;
  }

  /**
   * Each call builds a new presenter; whether the dependencies inside it are new or shared depends
   * on the bindings behind each provider, not on this factory.
   */
  @Override
  public ParkingMapPresenter get() {
    // All twelve argument types differ, so a reordering of the presenter's constructor parameters
    // fails to compile here rather than passing the wrong object.
    ParkingMapPresenter instance =
        new ParkingMapPresenter(
            configDataProvider.get(),
            mapObjectDataProvider.get(),
            zoneDataProvider.get(),
            geolocationServiceProvider.get(),
            mContextProvider.get(),
            removeFevoriteInteractorProvider.get(),
            updateFavoriteInteractorProvider.get(),
            geoCodeDataProvider.get(),
            getNearestCityUseCaseProvider.get(),
            getSelectedCityUseCaseProvider.get(),
            signOutUseCaseProvider.get(),
            cityDataProvider.get());
    // Runs after construction, so anything it injects overrides values that the constructor
    // assigned to the same fields.
    membersInjector.injectMembers(instance);
    return instance;
  }

  /**
   * Static entry point that only forwards its arguments to the constructor, including the same
   * non-null assertions.
   */
  public static Factory<ParkingMapPresenter> create(
      MembersInjector<ParkingMapPresenter> membersInjector,
      Provider<ConfigDataProvider> configDataProvider,
      Provider<MapObjectDataProvider> mapObjectDataProvider,
      Provider<ZoneDataProvider> zoneDataProvider,
      Provider<GeolocationService> geolocationServiceProvider,
      Provider<Context> mContextProvider,
      Provider<RemoveFavoriteInteractor> removeFevoriteInteractorProvider,
      Provider<UpdateFavoriteInteractor> updateFavoriteInteractorProvider,
      Provider<GeoCodeDataProvider> geoCodeDataProvider,
      Provider<GetNearestCityUseCase> getNearestCityUseCaseProvider,
      Provider<GetSelectedCityUseCase> getSelectedCityUseCaseProvider,
      Provider<SignOutUseCase> signOutUseCaseProvider,
      Provider<CityDataProvider> cityDataProvider) {
    return new ParkingMapPresenter_Factory(
        membersInjector,
        configDataProvider,
        mapObjectDataProvider,
        zoneDataProvider,
        geolocationServiceProvider,
        mContextProvider,
        removeFevoriteInteractorProvider,
        updateFavoriteInteractorProvider,
        geoCodeDataProvider,
        getNearestCityUseCaseProvider,
        getSelectedCityUseCaseProvider,
        signOutUseCaseProvider,
        cityDataProvider);
  }
}
