/*
 * Loads the list of cities from the city data provider and relays the outcome, list or error,
 * unchanged to the caller's subscriber.
 */
package ru.cybelio.parking.domain.usecase.city;

import java.util.List;

import javax.inject.Inject;

import ru.cybelio.parking.dataprovider.callbacks.EntityLoadedCallback;
import ru.cybelio.parking.dataprovider.city.CityDataProvider;
import ru.cybelio.parking.domain.City;
import ru.cybelio.parking.domain.usecase.Subscriber;

public class GetCitiesUseCase {
    private final CityDataProvider cityDataProvider;

    @Inject
    public GetCitiesUseCase(CityDataProvider cityDataProvider) {
        this.cityDataProvider = cityDataProvider;
    }

    /**
     * The subscriber must be non-null because it is dereferenced inside the callback; results
     * reach the caller only through that callback, not through a return value.
     */
    public void execute(final Subscriber<List<City>> subscriber) {

        cityDataProvider.getCities(new EntityLoadedCallback<List<City>>() {
            @Override
            public void onCompletion(List<City> entity) {
                subscriber.onSuccess(entity);
            }

            @Override
            public void onError(Error error) {
                subscriber.onError(error);
            }
        });
    }
}
