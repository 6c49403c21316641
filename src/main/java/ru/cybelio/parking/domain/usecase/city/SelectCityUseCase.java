/*
 * Stores a chosen city through the city data provider, or clears the stored choice, and reports
 * synchronously to the subscriber right after the provider call returns.
 */
package ru.cybelio.parking.domain.usecase.city;

import javax.inject.Inject;

import ru.cybelio.parking.dataprovider.city.CityDataProvider;
import ru.cybelio.parking.domain.City;
import ru.cybelio.parking.domain.usecase.Subscriber;

public class SelectCityUseCase {
    private final CityDataProvider cityDataProvider;

    @Inject
    public SelectCityUseCase(CityDataProvider cityDataProvider) {
        this.cityDataProvider = cityDataProvider;
    }

    public void execute(final Subscriber<City> subscriber, City city) {
        cityDataProvider.setSelectedCity(city);
        subscriber.onSuccess(city);
    }

    /**
     * Success carries null since no city is selected afterwards; unlike sign-out, the subscriber
     * here must be non-null.
     */
    public void cleanSelectedCity(Subscriber<City> subscriber){
        cityDataProvider.clearCity(null);
        subscriber.onSuccess(null);
    }
}
