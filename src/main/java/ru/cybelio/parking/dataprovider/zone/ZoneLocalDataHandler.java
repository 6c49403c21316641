/*
 * Stores a list of zones into the zone content provider. Each Zone's six fields are mapped to
 * columns, and all rows are inserted through one bulkInsert, with debug log lines at start and
 * finish.
 */
package ru.cybelio.parking.dataprovider.zone;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import ru.cybelio.parking.domain.Zone;
import ru.cybelio.parking.fitcore.localservice.LocalDataHandler;
import ru.cybelio.parking.provider.zone.ZoneContract;

public class ZoneLocalDataHandler
        implements LocalDataHandler<List<Zone>> {

    Context context;

    public ZoneLocalDataHandler(Context context) {
        this.context = context;
    }

    @Override
    public void storeLocalData(List<Zone> entity, LocalDataHandler<List<Zone>> handler) {
        Log.d("zones", "ZoneLocalDataHandler.storeLocalData start");
        List<ContentValues> zoneContentValues = new ArrayList<>();
        Uri zoneUri = ZoneContract.CONTENT_URI;
        // A null list is skipped entirely, so no insert happens, though both log lines are still
        // written. An empty list reaches bulkInsert with a zero-length array.
        if (entity != null) {
            for (Zone zone : entity) {
                ContentValues values = new ContentValues();
                values.put("id", zone.getId());
                values.put("number", zone.getNumber());
                values.put("type", zone.getType());
                // Prices and location are written as their stored JSON strings, the same text
                // ZoneCursorHandler parses back when reading.
                values.put("prices", zone.getPricesJson());
                values.put("description", zone.getDescription());
                values.put("location", zone.getLocationJson());
                zoneContentValues.add(values);
            }
            context.getContentResolver()
                    .bulkInsert(zoneUri, zoneContentValues
                            .toArray(new ContentValues[zoneContentValues.size()]));
        }
        Log.d("zones", "ZoneLocalDataHandler.storeLocalData finish");

    }

}
