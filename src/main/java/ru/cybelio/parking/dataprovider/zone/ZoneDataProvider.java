/*
 * Fetches parking zones from the server and reads them from the local zone table. getRemoteZone
 * sends a GET for zone objects and gives getFromRemote a ZoneLocalDataHandler for storage. Its
 * callback deletes local rows whose ids the server did not return, then passes the list on.
 * getZoneLocal and getZonesLocal query through ZoneLoader and ZoneCursorHandler and return one
 * zone or all zones. removeAllData clears the table, and every caller callback is null-checked
 * before use.
 */
package ru.cybelio.parking.dataprovider.zone;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import ru.cybelio.parking.dataprovider.ListResultHandler;
import ru.cybelio.parking.dataprovider.base.ParkingDataProvider;
import ru.cybelio.parking.dataprovider.callbacks.EntityLoadedCallback;
import ru.cybelio.parking.domain.Zone;
import ru.cybelio.parking.fitcore.dataprovider.DataProviderResponseCallback;
import ru.cybelio.parking.fitcore.dataprovider.ResponseEntity;
import ru.cybelio.parking.fitcore.localservice.LocalService;
import ru.cybelio.parking.fitcore.remoteservice.RemoteService;
import ru.cybelio.parking.fitcore.remoteservice.RequestMethods;
import ru.cybelio.parking.provider.user.UserContract;
import ru.cybelio.parking.provider.zone.ZoneContract;

public class ZoneDataProvider
        extends ParkingDataProvider {

    /**
     * Used for the content resolver in removeAllData and handed to each ZoneLoader and
     * ZoneLocalDataHandler created here.
     */
    Context context;

    private static final String API_LANGUAGES = "objects?objectTypes=zones&lang=ru";

    @Inject
    public ZoneDataProvider(RemoteService remoteService, LocalService localService, Context context) {
        super(remoteService, localService);
        this.context = context;
    }

    public void getRemoteZone(final EntityLoadedCallback<List<Zone>> callback) {
        HashMap<String, Object> params = new HashMap<>();
        // Yields "/api/2.12/objects?objectTypes=zones&lang=ru", with the query string fixed in the
        // path, so params stays empty.
        String method = "/api/2.12/".concat(API_LANGUAGES);
        final DataProviderResponseCallback<List<Zone>> listDataProviderResponseCallback = getRemoteCallback(callback);
        // "objects" and a ListResultHandler for Zone accompany the request. The
        // ZoneLocalDataHandler passed here supplies the bulkInsert path for storing the returned
        // zones.
        getFromRemote(method,
                RequestMethods.GET,
                "objects",
                new ListResultHandler<>(Zone.class),
                new ZoneLocalDataHandler(context),
                params,
                new HashMap<String, String>(),
                listDataProviderResponseCallback);
    }

    /**
     * zoneName is matched against the zone number column. Only the first matching row is passed
     * on; null is passed when nothing matches.
     */
    public void getZoneLocal(String zoneName, final EntityLoadedCallback<Zone> callback) {
        getFromLocal(new ZoneLoader(context, zoneName),
                new ZoneCursorHandler(),
                new DataProviderResponseCallback<List<Zone>>() {
                    @Override
                    public void onCompletion(ResponseEntity<List<Zone>> responseEntity) {
                        if (callback != null) {
                            // An empty result means no row has that number, so the caller gets
                            // null. With several matches only index 0 is returned, in whatever
                            // order the provider yields rows.
                            if (responseEntity.getEntity().isEmpty()) {
                                callback.onCompletion(null);
                                return;
                            }
                            callback.onCompletion(responseEntity.getEntity().get(0));
                        }
                    }
                    @Override
                    public void onError(Error error) {
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }
                });
    }

    public void getZonesLocal(final EntityLoadedCallback<List<Zone>> callback) {
        // The one-argument ZoneLoader has a null zone number, so the query has no selection and
        // returns every row.
        getFromLocal(new ZoneLoader(context),
                new ZoneCursorHandler(),
                new DataProviderResponseCallback<List<Zone>>() {
                    @Override
                    public void onCompletion(ResponseEntity<List<Zone>> responseEntity) {
                        if (callback != null) {
                            callback.onCompletion(responseEntity.getEntity());
                        }
                    }
                    @Override
                    public void onError(Error error) {
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }
                });
    }

    @NonNull
    private DataProviderResponseCallback<List<Zone>> getRemoteCallback(final EntityLoadedCallback<List<Zone>> callback) {
        return new DataProviderResponseCallback<List<Zone>>() {
            @Override
            public void onCompletion(ResponseEntity<List<Zone>> listResponseEntity) {
                List<Integer> listIds = new ArrayList<>();
                for (Zone zone : listResponseEntity.getEntity()) {
                    int id = zone.getId();
                    listIds.add(id);
                }
                // Drop locally stored zones that the server no longer returns
                if (listIds.size() > 0) {
                    // For returned ids 3 and 7 this builds "zone.id not in (3,7)", which removes
                    // every other stored zone.
                    String where = "zone.id not in (" + TextUtils.join(",", listIds) + ")";
                    removeFromLocal(ZoneContract.CONTENT_URI,
                            where,
                            null);
                } else {
                    // An empty response leaves no ids for NOT IN, so the whole zone table is
                    // deleted instead. This leaves the table as empty as the response.
                    removeFromLocal(ZoneContract.CONTENT_URI,
                            null,
                            null);
                }
                // The caller is notified only after the delete call has returned.
                if (callback != null) {
                    callback.onCompletion(listResponseEntity.getEntity());
                }
            }

            @Override
            public void onError(Error error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }
        };
    }

    /**
     * Deletes every row under ZoneContract.CONTENT_URI.
     */
    public void removeAllData() {
        context.getContentResolver().delete(ZoneContract.CONTENT_URI,
                null,
                null);
    }

}
