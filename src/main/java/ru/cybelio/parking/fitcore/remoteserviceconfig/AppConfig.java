package ru.cybelio.parking.fitcore.remoteserviceconfig;

/**
 * Config for network utils.
 */
public interface AppConfig {

}
