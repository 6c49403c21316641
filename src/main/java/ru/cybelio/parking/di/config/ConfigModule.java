/*
 * Dagger module binding ParkingConfig to one BelgorodParkingConfig instance, shared within any
 * @Singleton component that includes it.
 */
package ru.cybelio.parking.di.config;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import ru.cybelio.parking.config.BelgorodParkingConfig;
import ru.cybelio.parking.config.ParkingConfig;

@Module
public class ConfigModule {
    @Provides
    @Singleton
    ParkingConfig providesAppConfig() {
        return new BelgorodParkingConfig();
    }
}
