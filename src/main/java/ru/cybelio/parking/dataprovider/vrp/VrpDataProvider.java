/*
 * Asks the server whether a vehicle's registration data is valid. validateRemote builds a PUT
 * request from the vehicle's type, vrp and vrpFormat and hands it to the inherited getFromRemote.
 * It then relays the Boolean result, or the error, to the caller's callback.
 */
package ru.cybelio.parking.dataprovider.vrp;

import java.util.HashMap;

import javax.inject.Inject;

import ru.cybelio.parking.dataprovider.ObjectResultHandler;
import ru.cybelio.parking.dataprovider.base.ParkingDataProvider;
import ru.cybelio.parking.dataprovider.callbacks.EntityLoadedCallback;
import ru.cybelio.parking.domain.Vehicle;
import ru.cybelio.parking.fitcore.dataprovider.DataProviderResponseCallback;
import ru.cybelio.parking.fitcore.dataprovider.ResponseEntity;
import ru.cybelio.parking.fitcore.localservice.LocalService;
import ru.cybelio.parking.fitcore.remoteservice.RemoteService;
import ru.cybelio.parking.fitcore.remoteservice.RequestMethods;

public class VrpDataProvider
        extends ParkingDataProvider {

    private static final String API_VRP_VALIDATE = "vrp/validate";

    @Inject
    public VrpDataProvider(RemoteService remoteService, LocalService localService) {
        super(remoteService, localService);
    }

    public void validateRemote(Vehicle vehile, final EntityLoadedCallback<Boolean> callback) {
        // Yields "/api/2.11/vrp/validate".
        String method = "/api/2.11/".concat(API_VRP_VALIDATE);
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", vehile.getType());
        params.put("vrp", vehile.getVrp());
        params.put("vrpFormat", vehile.getVrpFormat());
        // "valid" is passed together with an ObjectResultHandler for Boolean. null sits where
        // ZoneDataProvider passes its local data handler, so nothing here writes the result to
        // local storage. An empty String map fills the next argument.
        getFromRemote(method, RequestMethods.PUT,
                "valid",
                new ObjectResultHandler<>(Boolean.class),
                null,
                params,
                new HashMap<String, String>(),
                new DataProviderResponseCallback<Boolean>() {
                    // callback is invoked without a null check, so callers must pass a non-null
                    // one.
                    @Override
                    public void onCompletion(ResponseEntity<Boolean> responseEntity) {
                        callback.onCompletion(responseEntity.getEntity());
                    }

                    @Override
                    public void onError(Error error) {
                        callback.onError(error);
                    }
                });
    }

}
