/*
 * Turns every remaining row of a reservations cursor into a Reservation and returns them in cursor
 * order, in a new list that is empty when there are no rows. Each column is looked up by name, so
 * a cursor lacking any of the twelve names makes getColumnIndexOrThrow throw
 * IllegalArgumentException instead of returning partial data.
 */
package ru.cybelio.parking.dataprovider.reservation;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ru.cybelio.parking.domain.Reservation;
import ru.cybelio.parking.fitcore.localservice.CursorHandler;

public class ReservationsCursorHandler implements CursorHandler<List<Reservation>> {

    @Override
    public List<Reservation> handleCursor(Cursor cursor) {
        List<Reservation> reservationList = new ArrayList<>();
        // moveToNext advances from the cursor's current position. A fresh cursor starts before the
        // first row and is read in full, but rows the caller has already passed are skipped.
        while (cursor.moveToNext()) {
            int columnIndexId = cursor.getColumnIndexOrThrow("id");
            int columnIndexZoneNumber = cursor.getColumnIndexOrThrow("zone_number");
            int columnIndexAccountId = cursor.getColumnIndexOrThrow("account_id");
            int columnIndexPaymentId = cursor.getColumnIndexOrThrow("payment_id");
            int columnIndexVrp = cursor.getColumnIndexOrThrow("vrp");
            int columnIndexVehicleType = cursor.getColumnIndexOrThrow("vehicle_type");
            int columnIndexStart = cursor.getColumnIndexOrThrow("start");
            int columnIndexEnd = cursor.getColumnIndexOrThrow("end");
            int columnIndexReturnPaymentId = cursor.getColumnIndexOrThrow("return_payment_id");
            int columnIndexReminded = cursor.getColumnIndexOrThrow("reminded");
            int columnIndexRenewed = cursor.getColumnIndexOrThrow("renewed");
            int columnIndexRemainingTime = cursor.getColumnIndexOrThrow("remaining_time");

            int id = cursor.getInt(columnIndexId);
            String zoneNumber = cursor.getString(columnIndexZoneNumber);
            int accountId = cursor.getInt(columnIndexAccountId);
            int paymentId = cursor.getInt(columnIndexPaymentId);
            String vrp = cursor.getString(columnIndexVrp);
            String vehicleType = cursor.getString(columnIndexVehicleType);
            // Start and end come back as epoch milliseconds, the form
            // ReservationWrapperLocalDataHandler writes with getTime, and are rebuilt as Date
            // objects below.
            long start = cursor.getLong(columnIndexStart);
            long end = cursor.getLong(columnIndexEnd);
            int returnPaymentId = cursor.getInt(columnIndexReturnPaymentId);
            int isReminded = cursor.getInt(columnIndexReminded);
            int isRenewed = cursor.getInt(columnIndexRenewed);
            long remainingTime = cursor.getLong(columnIndexRemainingTime);

            // Each row gets its own Reservation, so entries in the returned list never share an
            // object.
            Reservation reservation = new Reservation();

            reservation.setId(id);
            reservation.setZoneNumber(zoneNumber);
            reservation.setAccountId(accountId);
            reservation.setPaymentId(paymentId);
            reservation.setVrp(vrp);
            reservation.setVehicleType(vehicleType);
            reservation.setStart(new Date(start));
            reservation.setEnd(new Date(end));
            reservation.setReturnPaymentId(returnPaymentId);
            // Renewed is true only for a stored 1; 0 or any other integer gives false.
            reservation.setRenewed(isRenewed == 1);
            reservation.setRemainingTime(remainingTime);

            reservationList.add(reservation);
        }

        return reservationList;
    }
}
