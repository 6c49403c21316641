/*
 * Reuses every production network setting unchanged; it overrides nothing and only passes the
 * ParkingConfig up to the parent constructor.
 */
package ru.cybelio.parking.config;

import javax.inject.Inject;

/**
 * Network settings for development builds; they share the production settings.
 */
public class RemoteServiceDevConfig extends RemoteServiceProdConfig {

    @Inject
    public RemoteServiceDevConfig(ParkingConfig parkingConfig) {
        super(parkingConfig);
    }
}
