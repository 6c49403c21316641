/*
 * Dagger Factory that builds a CityDataProvider from a LocalStorageService provider.
 */
package ru.cybelio.parking.dataprovider.city;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.cybelio.parking.services.storage.LocalStorageService;

public final class CityDataProvider_Factory implements Factory<CityDataProvider> {
    private final Provider<LocalStorageService> localStorageServiceProvider;

    public CityDataProvider_Factory(
            Provider<LocalStorageService> localStorageServiceProvider) {
        // Checks for null only when assertions are enabled.
        assert localStorageServiceProvider != null;
        this.localStorageServiceProvider = localStorageServiceProvider;
    }

    @Override
    public CityDataProvider get() {
        // Each call constructs a new provider, with its own copy of the city list.
        return new CityDataProvider(localStorageServiceProvider.get());
    }

    public static Factory<CityDataProvider> create(
            Provider<LocalStorageService> localStorageServiceProvider) {
        return new CityDataProvider_Factory(localStorageServiceProvider);
    }
}
