/*
 * Supplies a cursor over all reservation rows. getCursor queries ReservationsContract.CONTENT_URI
 * with no projection, selection, arguments or sort order, so every column of every row comes back.
 */
package ru.cybelio.parking.dataprovider.reservation;

import android.content.Context;
import android.database.Cursor;

import ru.cybelio.parking.fitcore.localservice.CursorLoader;
import ru.cybelio.parking.provider.reservation.ReservationsContract;

public class ReservationsLoader
        implements CursorLoader {

    Context context;

    public ReservationsLoader(Context context) {
        this.context = context;
    }

    @Override
    public Cursor getCursor() {
        Cursor cursor = context.getContentResolver().query(
                ReservationsContract.CONTENT_URI,
                null,
                null,
                null,
                null);
        return cursor;
    }
}
