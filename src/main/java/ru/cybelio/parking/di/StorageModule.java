/*
 * Hands out one LocalStorageService held in a static field, so every StorageModule instance
 * returns the same object, including the one the component builder creates by default.
 */
package ru.cybelio.parking.di;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import ru.cybelio.parking.services.storage.LocalStorageService;
import ru.cybelio.parking.services.storage.LocalStorageServiceImpl;

@Module
public class StorageModule {

    static final LocalStorageService localStorageService = new LocalStorageServiceImpl();

    @Provides
    @Singleton
    public LocalStorageService providesLocalStorageService(){
        return localStorageService;
    }
}
