/*
 * Base for this app's data providers, passing both services to EntityDataProviderImpl and
 * supplying the API path prefix that subclasses prepend to request paths.
 */
package ru.cybelio.parking.dataprovider.base;

import ru.cybelio.parking.fitcore.dataprovider.EntityDataProviderImpl;
import ru.cybelio.parking.fitcore.localservice.LocalService;
import ru.cybelio.parking.fitcore.remoteservice.RemoteService;

abstract public class ParkingDataProvider extends EntityDataProviderImpl {
    public ParkingDataProvider(RemoteService remoteService, LocalService localService) {
        super(remoteService, localService);
    }

    /**
     * Subclasses build request URLs by concatenating this prefix with a resource path.
     */
    public String getVersionPath() {
        return "/api/2.4/";
    }
}
