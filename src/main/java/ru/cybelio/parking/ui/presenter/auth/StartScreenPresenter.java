/*
 * Shows the selected city's name and logo on the start screen. getSelectedCity runs
 * GetSelectedCityUseCase with a subscriber held in a field, and that subscriber's onSuccess pushes
 * a name and drawable to the view through swipeCityInfo. isSelectedCity asks
 * GetIsSelectedCityUseCase synchronously and returns its boolean without touching the view.
 */
package ru.cybelio.parking.ui.presenter.auth;

import javax.inject.Inject;

import ru.cybelio.parking.R;
import ru.cybelio.parking.config.ConfigHelper;
import ru.cybelio.parking.config.FederalParkingConfig;
import ru.cybelio.parking.dataprovider.city.CityDataProvider;
import ru.cybelio.parking.domain.City;
import ru.cybelio.parking.domain.usecase.Subscriber;
import ru.cybelio.parking.domain.usecase.city.GetIsSelectedCityUseCase;
import ru.cybelio.parking.domain.usecase.city.GetSelectedCityUseCase;
import ru.cybelio.parking.fitcore.mvp.BasePresenter;
import ru.cybelio.parking.fitcore.mvp.BaseView;

public class StartScreenPresenter extends BasePresenter<StartScreenPresenter.View> {
    private final GetSelectedCityUseCase getSelectedCityUseCase;
    private final GetIsSelectedCityUseCase getIsSelectedCityUseCase;
    private final FederalParkingConfig federalParkingConfig;

    /**
     * The view is updated only if it is attached, ConfigHelper.isFederal() is true and a city was
     * returned. CITY_ID_KAZAN maps to start_screen_logo_kzn, CITY_ID_SPB to start_screen_logo_spb,
     * and any other id to start_screen_logo. Errors are ignored.
     */
    private Subscriber<City> subscriber = new Subscriber<City>() {
        @Override
        public void onSuccess(City city) {
            // The if has no braces, but it governs the whole if/else chain below, so a missing
            // view, a non-federal config or a null city skips every branch. Attachment is checked
            // with getView() != null here rather than isViewAttached().
            if (getView() != null && ConfigHelper.isFederal() && city != null)
                if (city.getId() == CityDataProvider.CITY_ID_KAZAN) {
                    getView().swipeCityInfo(city.getName(), R.drawable.start_screen_logo_kzn);
                } else if (city.getId() == CityDataProvider.CITY_ID_SPB) {
                    getView().swipeCityInfo(city.getName(), R.drawable.start_screen_logo_spb);
                } else {
                    getView().swipeCityInfo(city.getName(), R.drawable.start_screen_logo);
                }
        }

        @Override
        public void onError(Throwable throwable) {

        }
    };

    @Inject
    public StartScreenPresenter(GetSelectedCityUseCase getSelectedCityUseCase, GetIsSelectedCityUseCase getIsSelectedCityUseCase, FederalParkingConfig federalParkingConfig) {
        this.getSelectedCityUseCase = getSelectedCityUseCase;
        this.getIsSelectedCityUseCase = getIsSelectedCityUseCase;
        this.federalParkingConfig = federalParkingConfig;
    }

    public void getSelectedCity() {
        // Every call reuses the same subscriber instance; the result arrives in its onSuccess, not
        // as a return value.
        getSelectedCityUseCase.execute(subscriber);
    }

    public boolean isSelectedCity() {
        // Returns the use case's answer directly; no subscriber is involved.
        return getIsSelectedCityUseCase.execute();
    }

    public interface View extends BaseView {
        void swipeCityInfo(String name, int logo);
    }
}
