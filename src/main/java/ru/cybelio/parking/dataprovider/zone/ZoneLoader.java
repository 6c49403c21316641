/*
 * Opens a cursor on the zone table. It covers all rows, or only rows whose number equals a given
 * value, chosen by whether zoneNumber is null.
 */
package ru.cybelio.parking.dataprovider.zone;

import android.content.Context;
import android.database.Cursor;

import ru.cybelio.parking.fitcore.localservice.CursorLoader;
import ru.cybelio.parking.provider.zone.ZoneContract;

public class ZoneLoader
        implements CursorLoader {

    Context context;
    /**
     * Null means no filter. The two-argument constructor accepts null too, which gives the same
     * all-rows query.
     */
    String zoneNumber;


    public ZoneLoader(Context context, String zoneNumber) {
        this.context = context;
        this.zoneNumber = zoneNumber;
    }

    public ZoneLoader(Context context) {
        this.context = context;
        this.zoneNumber = null;
    }

    @Override
    public Cursor getCursor() {
        Cursor cursor;
        if(zoneNumber == null)
        {
            cursor = context.getContentResolver().query(
                    ZoneContract.CONTENT_URI,
                    null,
                    null,
                    null,
                    null);
        } else {
            // The number is bound as a selection argument rather than spliced into the clause. For
            // example, "12" matches rows whose zone.number is 12.
            cursor = context.getContentResolver().query(
                    ZoneContract.CONTENT_URI,
                    null,
                    "zone.number =?",
                    new String[]{String.valueOf(zoneNumber)},
                    null);
        }
        return cursor;
    }
}
