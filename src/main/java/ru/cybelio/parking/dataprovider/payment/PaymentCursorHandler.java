/*
 * Turns the rows of a payment cursor into Payment objects. This is the read half of the local
 * cache that PaymentLocalDataHandler fills. PaymentDataProvider.getLocalPayments pairs it with
 * PaymentLoader, whose cursor is sorted by date descending, so the returned list keeps that order.
 * Each row's columns are looked up by name, read as primitives or strings, and copied into a new
 * Payment. Date columns hold epoch milliseconds and become Date objects, and a PaidGrant is
 * attached only when the row carries a grant name.
 */
package ru.cybelio.parking.dataprovider.payment;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ru.cybelio.parking.domain.PaidGrant;
import ru.cybelio.parking.domain.Payment;
import ru.cybelio.parking.fitcore.localservice.CursorHandler;

public class PaymentCursorHandler implements CursorHandler<List<Payment>> {

    /**
     * Walks the cursor from its current position to the end and adds one Payment per row. An empty
     * cursor yields an empty list, never null, and nothing here closes the cursor.
     */
    @Override
    public List<Payment> handleCursor(Cursor cursor) {

        List<Payment> payments = new ArrayList<>();

        while (cursor.moveToNext()) {
            // Every column is resolved by name with getColumnIndexOrThrow, so a missing column
            // fails the whole read with IllegalArgumentException instead of returning a partial
            // list. The names must match the keys PaymentLocalDataHandler writes, including the
            // camel-cased departure-date column.
            int idIndex = cursor.getColumnIndexOrThrow("id");
            int accountIdIndex = cursor.getColumnIndexOrThrow("account_id");
            int typeIndex = cursor.getColumnIndexOrThrow("type");
            int sumIndex = cursor.getColumnIndexOrThrow("sum");
            int dateIndex = cursor.getColumnIndexOrThrow("date");
            int zoneNumberIndex = cursor.getColumnIndexOrThrow("zone_number");
            int vrpIndex = cursor.getColumnIndexOrThrow("vrp");
            int reservationStartIndex = cursor.getColumnIndexOrThrow("reservation_start");
            int reservationEndIndex = cursor.getColumnIndexOrThrow("reservation_end");
            int serviceNameIndex = cursor.getColumnIndexOrThrow("service_name");
            int serviceIdIndex = cursor.getColumnIndexOrThrow("service_id");
            // Only checks that the column exists; its value is not read
            cursor.getColumnIndexOrThrow("cancelled");
            int gatedParkingNumberIndex = cursor.getColumnIndexOrThrow("gated_parking_number");
            int gatedParkingSessionStartIndex = cursor.getColumnIndexOrThrow("gated_parking_session_start");
            int gatedParkingSessionDepartureDateIndex = cursor.getColumnIndexOrThrow("gatedParkingSessionDepartureDate");
            int paidGrantStartIndex = cursor.getColumnIndexOrThrow("paid_grant_start");
            int paidGrantEndIndex = cursor.getColumnIndexOrThrow("paid_grant_end");
            int paidGrantNameIndex = cursor.getColumnIndexOrThrow("paid_grant_name");
            int paidGrantVrpIndex = cursor.getColumnIndexOrThrow("paid_grant_vrp");
            int id = cursor.getInt(idIndex);
            int accountId = cursor.getInt(accountIdIndex);
            String type = cursor.getString(typeIndex);
            double sum = cursor.getDouble(sumIndex);
            // Timestamps are read back as epoch milliseconds, the same form storeLocalData writes
            // through Date.getTime.
            long date = cursor.getLong(dateIndex);
            long zoneNumber = cursor.getLong(zoneNumberIndex);
            String vrp = cursor.getString(vrpIndex);
            long reservationStart = cursor.getLong(reservationStartIndex);
            long reservationEnd = cursor.getLong(reservationEndIndex);
            String serviceName = cursor.getString(serviceNameIndex);
            String serviceId = cursor.getString(serviceIdIndex);
            int gatedParkingNumber = cursor.getInt(gatedParkingNumberIndex);
            long gatedParkingSessionStart = cursor.getLong(gatedParkingSessionStartIndex);
            long gatedParkingSessionDepartureDate = cursor.getLong(gatedParkingSessionDepartureDateIndex);
            long paidGrantStart = cursor.getLong(paidGrantStartIndex);
            long paidGrantEnd = cursor.getLong(paidGrantEndIndex);
            String paidGrantName = cursor.getString(paidGrantNameIndex);
            String paidGrantVrp = cursor.getString(paidGrantVrpIndex);
            Payment payment = new Payment();
            payment.setId(id);
            payment.setAccountId(accountId);
            payment.setType(type);
            payment.setSum(sum);
            // Each of the four date fields always receives a new Date built from whatever getLong
            // returned for its column.
            payment.setDate(new Date(date));
            payment.setZoneNumber(zoneNumber);
            payment.setVrp(vrp);
            payment.setReservationStart(new Date(reservationStart));
            payment.setReservationEnd(new Date(reservationEnd));
            payment.setServiceName(serviceName);
            payment.setServiceId(serviceId);
            payment.setGatedParkingNumber(gatedParkingNumber);
            payment.setGatedParkingSessionStart(new Date(gatedParkingSessionStart));
            payment.setGatedParkingSessionDepartureDate(new Date(gatedParkingSessionDepartureDate));
            // The grant name alone decides whether a grant exists. storeLocalData writes the
            // paid_grant columns only for payments that have a PaidGrant, so a null name marks a
            // row without one and leaves the payment's grant unset. Start, end and vrp are not
            // checked on their own.
            if (paidGrantName != null) {
                PaidGrant paidGrant = new PaidGrant();
                paidGrant.setStart(paidGrantStart);
                paidGrant.setEnd(paidGrantEnd);
                paidGrant.setName(paidGrantName);
                paidGrant.setVrp(paidGrantVrp);
                payment.setPaidGrant(paidGrant);
            }
            payments.add(payment);
        }
        return payments;
    }
}
