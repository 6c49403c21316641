/*
 * Writes the reservation carried by a ReservationWrapper as one row into the reservations content
 * provider, mapping each field to a column name by hand. The column names match those
 * ReservationsCursorHandler reads back, except that reminded and renewed are not written here.
 */
package ru.cybelio.parking.dataprovider.reservation;

import android.content.ContentValues;
import android.content.Context;

import ru.cybelio.parking.domain.Reservation;
import ru.cybelio.parking.domain.ReservationWrapper;
import ru.cybelio.parking.fitcore.localservice.LocalDataHandler;
import ru.cybelio.parking.provider.reservation.ReservationsContract;

public class ReservationWrapperLocalDataHandler implements LocalDataHandler<ReservationWrapper> {

    Context context;

    public ReservationWrapperLocalDataHandler(Context context) {
        this.context = context;
    }

    @Override
    public void storeLocalData(ReservationWrapper wrapper, LocalDataHandler<ReservationWrapper> handler) {
        ContentValues values = new ContentValues();
        Reservation reservation = wrapper.getReservation();
        // A wrapper without a reservation inserts nothing.
        if (wrapper.getReservation() != null) {

            values.put("id", reservation.getId());
            values.put("zone_number", reservation.getZoneNumber());
            values.put("account_id", reservation.getAccountId());
            values.put("payment_id", reservation.getPaymentId());
            values.put("vrp", reservation.getVrp());
            values.put("vehicle_type", reservation.getVehicleType());
            // Start and end are stored as epoch milliseconds, and only as a pair: if either is
            // null, both columns are left out of the row.
            if (reservation.getEnd() != null && reservation.getStart() != null) {
                values.put("start", reservation.getStart().getTime());
                values.put("end", reservation.getEnd().getTime());
            }

            values.put("return_payment_id", reservation.getReturnPaymentId());
            values.put("remaining_time", reservation.getRemainingTime());

            context.getContentResolver().insert(ReservationsContract.CONTENT_URI, values);
        }
    }
}
