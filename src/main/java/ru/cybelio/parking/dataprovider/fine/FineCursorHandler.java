/*
 * Turns every row of a fine cursor into a Fine with a nested Violation and FineCost, reversing how
 * FineLocalDataHandler writes the same columns. FineDataProvider pairs it with FineLoader or
 * FineByUinLoader and passes the resulting list to its local callbacks.
 */
package ru.cybelio.parking.dataprovider.fine;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import ru.cybelio.parking.domain.Fine;
import ru.cybelio.parking.domain.FineCost;
import ru.cybelio.parking.domain.Violation;
import ru.cybelio.parking.fitcore.localservice.CursorHandler;

public class FineCursorHandler implements CursorHandler<List<Fine>> {

    @Override
    public List<Fine> handleCursor(Cursor cursor) {
        // An empty cursor gives an empty list, never null.
        List<Fine> fines = new ArrayList<Fine>();

        // moveToNext begins from the position before the first row, so the cursor must still be at
        // its initial position; one already moved onto a row would skip that row.
        while (cursor.moveToNext()) {
            // getColumnIndexOrThrow throws IllegalArgumentException if the cursor lacks any of
            // these columns, so every listed column must be in the query result.
            int vrpIndex = cursor.getColumnIndexOrThrow("vrp");
            int stsIndex = cursor.getColumnIndexOrThrow("sts");
            int sumIndex = cursor.getColumnIndexOrThrow("cost_total_sum");
            int paidSumIndex = cursor.getColumnIndexOrThrow("cost_paid_sum");
            int restSumIndex = cursor.getColumnIndexOrThrow("cost_rest_sum");
            int statusIndex = cursor.getColumnIndexOrThrow("status");
            int startIndex = cursor.getColumnIndexOrThrow("start");
            int endIndex = cursor.getColumnIndexOrThrow("end");
            int uinIndex = cursor.getColumnIndexOrThrow("uin");
            int typeIndex = cursor.getColumnIndexOrThrow("type");
            int zoneNumberIndex = cursor.getColumnIndexOrThrow("zone_number");
            int signDateIndex = cursor.getColumnIndexOrThrow("sign_date");

            String vrp = cursor.getString(vrpIndex);
            String sts = cursor.getString(stsIndex);
            int totalSum = cursor.getInt(sumIndex);
            int paidSum = cursor.getInt(paidSumIndex);
            int restSum = cursor.getInt(restSumIndex);
            // This holds the local group that FineLocalDataHandler stored ("new", "paid" or
            // "unknown"), not the status the server sent.
            String status = cursor.getString(statusIndex);
            long start = cursor.getLong(startIndex);
            long end = cursor.getLong(endIndex);
            long signDate = cursor.getLong(signDateIndex);
            String zoneNumber = cursor.getString(zoneNumberIndex);
            String uin = cursor.getString(uinIndex);
            String type = cursor.getString(typeIndex);


            Fine fine = new Fine();
            fine.setSts(sts);
            fine.setVrp(vrp);
            fine.setStatus(status);
            fine.setUin(uin);
            fine.setType(type);
            fine.setSignDate(signDate);

            // zone_number comes back as the violation's place, matching how FineLocalDataHandler
            // stores getZoneNumber().
            Violation violation = new Violation();
            violation.setPlace(zoneNumber);
            violation.setStart(start);
            violation.setEnd(end);
            fine.setViolation(violation);

            FineCost fineCost = new FineCost();
            fineCost.setTotalSum(totalSum);
            fineCost.setPaidSum(paidSum);
            fineCost.setRestSum(restSum);
            fine.setCost(fineCost);

            fines.add(fine);
        }
        return fines;
    }
}
