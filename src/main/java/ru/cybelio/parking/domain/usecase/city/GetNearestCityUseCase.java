/*
 * Picks the city closest to the device's last known location from the provider's full city list
 * and hands it to the subscriber. The location is read from the shared Storage singleton when
 * execute starts, not when the list arrives. If no location is known, the loaded list is ignored
 * and the user's selected city is requested and reported instead; errors from either provider
 * request go straight to the subscriber.
 */
package ru.cybelio.parking.domain.usecase.city;

import android.location.Location;

import java.util.List;

import javax.inject.Inject;

import ru.cybelio.parking.dataprovider.callbacks.EntityLoadedCallback;
import ru.cybelio.parking.dataprovider.city.CityDataProvider;
import ru.cybelio.parking.domain.City;
import ru.cybelio.parking.domain.Storage;
import ru.cybelio.parking.domain.usecase.Subscriber;

public class GetNearestCityUseCase {
    private final CityDataProvider cityDataProvider;

    @Inject
    public GetNearestCityUseCase(CityDataProvider cityDataProvider) {
        this.cityDataProvider = cityDataProvider;
    }

    public void execute(final Subscriber<City> subscriber) {
        final Location myLocation = Storage.getInstance().getLastKnownLocation();

        cityDataProvider.getCities(new EntityLoadedCallback<List<City>>() {
            @Override
            public void onCompletion(List<City> cities) {
                if (myLocation != null) {
                    // Linear scan seeded with the first city, so the list must hold at least one
                    // entry or get(0) throws. For distances 5, 3, 3 the strict less-than picks
                    // index 1: ties keep the earlier city.
                    double shortestDistance = myLocation.distanceTo(getCityLocation(cities.get(0)));
                    int indexCity = 0;
                    for (int i = 1; i < cities.size(); i++) {
                        double distanceToCity = myLocation.distanceTo(getCityLocation(cities.get(i)));
                        if (distanceToCity < shortestDistance) {
                            shortestDistance = distanceToCity;
                            indexCity = i;
                        }
                    }
                    subscriber.onSuccess(cities.get(indexCity));
                } else {
                    // Without a known location fall back to the user's selected city
                    cityDataProvider.getSelectedCity(new EntityLoadedCallback<City>() {
                        @Override
                        public void onCompletion(City city) {
                            subscriber.onSuccess(city);
                        }

                        @Override
                        public void onError(Error error) {
                            subscriber.onError(error);
                        }
                    });
                }
            }

            @Override
            public void onError(Error error) {
                subscriber.onError(error);
            }
        });
    }

    private Location getCityLocation(City city) {
        // distanceTo uses only latitude and longitude, so the provider name given to Location has
        // no effect on the result.
        Location location = new Location("fake");
        location.setLongitude(city.getLongitude());
        location.setLatitude(city.getLatitude());
        return location;
    }
}
