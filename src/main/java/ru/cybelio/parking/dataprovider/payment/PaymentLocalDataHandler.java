/*
 * Writes a list of Payment objects into the payment content provider. This is the write half of
 * the cache that PaymentCursorHandler reads. PaymentDataProvider hands it to the remote fetch
 * alongside the downloaded list. Each payment becomes one ContentValues row, and all rows go in
 * through a single bulkInsert.
 */
package ru.cybelio.parking.dataprovider.payment;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import ru.cybelio.parking.domain.PaidGrant;
import ru.cybelio.parking.domain.Payment;
import ru.cybelio.parking.fitcore.localservice.LocalDataHandler;
import ru.cybelio.parking.provider.payment.PaymentContract;

public class PaymentLocalDataHandler implements LocalDataHandler<List<Payment>> {
    Context context;

    public PaymentLocalDataHandler(Context context) {
        this.context = context;
    }


    @Override
    public void storeLocalData(List<Payment> entity, LocalDataHandler<List<Payment>> handler) {
        List<ContentValues> paymentsContentValues = new ArrayList<>();
        Uri uri = PaymentContract.CONTENT_URI;
        for (Payment payment : entity) {
            ContentValues values = new ContentValues();
            values.put("id", payment.getId());
            values.put("account_id", payment.getAccountId());
            values.put("type", payment.getType());
            // Stores the raw sum; PaymentCursorHandler hands the stored number back through
            // setSum.
            values.put("sum", payment.getRawSum());
            // Null dates are skipped rather than stored, so those columns keep whatever the
            // provider sets for an absent value. Present dates are stored as epoch milliseconds
            // from getTime.
            if (payment.getDate() != null) {
                values.put("date", payment.getDate().getTime());
            }
            values.put("zone_number", payment.getZoneNumber());
            values.put("vrp", payment.getVrp());
            if (payment.getReservationStart() != null)
                values.put("reservation_start", payment.getReservationStart().getTime());
            if (payment.getReservationEnd() != null)
                values.put("reservation_end", payment.getReservationEnd().getTime());
            values.put("gated_parking_number", payment.getGatedParkingNumber());
            if (payment.getGatedParkingSessionStart() != null)
                values.put("gated_parking_session_start", payment.getGatedParkingSessionStart().getTime());
            if (payment.getGatedParkingSessionDepartureDate() != null)
                values.put("gatedParkingSessionDepartureDate", payment.getGatedParkingSessionDepartureDate().getTime());
            values.put("service_name", payment.getServiceName());
            values.put("service_id", payment.getServiceId());
            PaidGrant paidGrant = payment.getPaidGrant();
            // Grant columns are written only when a grant exists; PaymentCursorHandler relies on
            // paid_grant_name to tell the two cases apart.
            if (paidGrant != null) {
                values.put("paid_grant_start", paidGrant.getStart());
                values.put("paid_grant_end", paidGrant.getEnd());
                values.put("paid_grant_name", paidGrant.getName());
                values.put("paid_grant_vrp", paidGrant.getVrp());
            }
            paymentsContentValues.add(values);
        }
        // One bulkInsert covers the whole list, so with N payments the array holds exactly N rows,
        // and an empty list passes an empty array.
        context.getContentResolver().bulkInsert(uri,
                paymentsContentValues.toArray(new ContentValues[paymentsContentValues.size()]));
    }
}
