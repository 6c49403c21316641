package ru.cybelio.parking.fitcore.remoteserviceconfig;

import java.util.Map;

/**
 * Config for network utils.
 * Should be contains all needed parameters for network requests.
 */
public interface RemoteServiceConfig {

    /**
     * @return base URL for requests.
     */
    String getBaseUrl();

    /**
     * @return default headers for requests.
     */
    Map<String, String> getHeaders();

    /**
     * @return max retries count if server call was unsuccessfully.
     */
    int getMaxRetries();

    /**
     * @return timeout if host cannot be reached in milliseconds.
     */
    int getTimeout();

}
