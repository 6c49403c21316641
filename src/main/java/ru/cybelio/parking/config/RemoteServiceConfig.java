/*
 * Abstraction that hands out a single service URL through getUrl.
 */
package ru.cybelio.parking.config;

public interface RemoteServiceConfig {
    String getUrl();
}
