/*
 * Answers synchronously whether a city is currently selected by delegating straight to the city
 * data provider, with no callback or subscriber involved.
 */
package ru.cybelio.parking.domain.usecase.city;

import javax.inject.Inject;

import ru.cybelio.parking.dataprovider.city.CityDataProvider;

public class GetIsSelectedCityUseCase {
    private final CityDataProvider cityDataProvider;

    @Inject
    public GetIsSelectedCityUseCase(CityDataProvider cityDataProvider) {
        this.cityDataProvider = cityDataProvider;
    }

    public boolean execute() {
        return cityDataProvider.isCitySelected();
    }
}
