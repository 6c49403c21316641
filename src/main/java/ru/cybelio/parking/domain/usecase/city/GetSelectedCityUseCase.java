/*
 * Fetches the user's selected city from the city data provider and, on success, clears page block
 * data and its local storage before passing the city on. Errors skip the clearing and reach the
 * subscriber unchanged.
 */
package ru.cybelio.parking.domain.usecase.city;

import javax.inject.Inject;

import ru.cybelio.parking.dataprovider.callbacks.EntityLoadedCallback;
import ru.cybelio.parking.dataprovider.city.CityDataProvider;
import ru.cybelio.parking.dataprovider.pageblock.PageBlockDataProvider;
import ru.cybelio.parking.domain.City;
import ru.cybelio.parking.domain.usecase.Subscriber;

public class GetSelectedCityUseCase {
    private final CityDataProvider cityDataProvider;
    private final PageBlockDataProvider pageBlockDataProvider;

    @Inject
    public GetSelectedCityUseCase(CityDataProvider cityDataProvider,
                                  PageBlockDataProvider pageBlockDataProvider) {
        this.cityDataProvider = cityDataProvider;
        this.pageBlockDataProvider = pageBlockDataProvider;
    }

    public void execute(final Subscriber<City> subscriber) {

        cityDataProvider.getSelectedCity(new EntityLoadedCallback<City>() {
            @Override
            public void onCompletion(City city) {
                // Clearing happens before onSuccess, so subscriber code that reloads page blocks
                // finds them already emptied; it runs on every successful fetch, even when the
                // selected city has not changed.
                pageBlockDataProvider.removeAllData();
                pageBlockDataProvider.removeLocalStorage();
                pageBlockDataProvider.removeAllData();

                subscriber.onSuccess(city);
            }

            @Override
            public void onError(Error error) {
                subscriber.onError(error);
            }
        });
    }
}
