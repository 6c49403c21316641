/*
 * Supplies the remote-service settings: a base URL worked out on each call, a fixed JSON Accept
 * header, zero retries and a fixed timeout value. None of these are overridden by the development
 * subclass.
 */
package ru.cybelio.parking.config;

import java.util.Collections;
import java.util.Map;

import javax.inject.Inject;

/**
 * Network settings of the parking server. The base URL is the city's site, unless the setting
 * parking.api.url (a JVM system property) points the app at another server.
 */
public class RemoteServiceProdConfig implements ru.cybelio.parking.fitcore.remoteserviceconfig.RemoteServiceConfig {

    private final ParkingConfig parkingConfig;

    @Inject
    public RemoteServiceProdConfig(ParkingConfig parkingConfig) {
        this.parkingConfig = parkingConfig;
    }

    @Override
    public String getBaseUrl() {
        // System.getProperty returns the fallback only when the property is unset. Java evaluates
        // the fallback argument first, so getSiteUrl() runs on every call even when the property
        // is set. The property is reread on each call, so setting it later changes later results.
        return System.getProperty("parking.api.url", parkingConfig.getSiteUrl());
    }

    @Override
    public Map<String, String> getHeaders() {
        // singletonMap is immutable, so a caller cannot add headers to this map.
        return Collections.singletonMap("Accept", "application/json");
    }

    @Override
    public int getMaxRetries() {
        return 0;
    }

    @Override
    public int getTimeout() {
        return 30000;
    }
}
