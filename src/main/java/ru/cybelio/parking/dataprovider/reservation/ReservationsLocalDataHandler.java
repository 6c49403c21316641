/*
 * Writes a list of reservations into the reservations content provider. Each reservation becomes
 * one ContentValues row keyed by column name, and the whole batch goes through a single bulkInsert
 * call.
 */
package ru.cybelio.parking.dataprovider.reservation;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import ru.cybelio.parking.domain.Reservation;
import ru.cybelio.parking.fitcore.localservice.LocalDataHandler;
import ru.cybelio.parking.provider.reservation.ReservationsContract;

public class ReservationsLocalDataHandler
        implements LocalDataHandler<List<Reservation>> {

    Context context;

    public ReservationsLocalDataHandler(Context context) {
        this.context = context;
    }

    @Override
    public void storeLocalData(List<Reservation> entity, LocalDataHandler<List<Reservation>> handler) {
        List<ContentValues> reservationsContentValues = new ArrayList<>();
        Uri reservationUri = ReservationsContract.CONTENT_URI;
        // entity must not be null, because it is iterated directly. An empty list yields a
        // zero-length array for bulkInsert.
        for (Reservation reservation : entity) {
            ContentValues values = new ContentValues();
            values.put("id", reservation.getId());
            values.put("zone_number", reservation.getZoneNumber());
            values.put("account_id", reservation.getAccountId());
            values.put("payment_id", reservation.getPaymentId());
            values.put("vrp", reservation.getVrp());
            values.put("vehicle_type", reservation.getVehicleType());
            values.put("remaining_time", reservation.getRemainingTime());
            // start and end are written only as a pair. If either is null, neither column is put,
            // so the row carries no value for them from this handler. Both are stored as their
            // getTime() values.
            if (reservation.getEnd() != null && reservation.getStart() != null) {
                values.put("start", reservation.getStart().getTime());
                values.put("end", reservation.getEnd().getTime());
            }
            values.put("return_payment_id", reservation.getReturnPaymentId());
            reservationsContentValues.add(values);
        }
        // toArray with a presized array fills it in list order, so rows reach bulkInsert in the
        // same order as the input list.
        context.getContentResolver()
                .bulkInsert(reservationUri, reservationsContentValues
                        .toArray(new ContentValues[reservationsContentValues.size()]));
    }
}
