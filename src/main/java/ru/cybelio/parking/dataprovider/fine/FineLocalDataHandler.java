/*
 * Writes a list of fines into the fine content provider in a single bulkInsert, turning each Fine
 * into one ContentValues row. The isMyFine flag fixed at construction is stamped on every row.
 * Each server status is collapsed into a local group using the two status lists, which must be set
 * before storeLocalData runs. FineCursorHandler reads these same columns back into domain objects.
 */
package ru.cybelio.parking.dataprovider.fine;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import ru.cybelio.parking.domain.Fine;
import ru.cybelio.parking.fitcore.localservice.LocalDataHandler;
import ru.cybelio.parking.provider.fine.FineContract;

public class FineLocalDataHandler implements LocalDataHandler<List<Fine>> {
    private final Context context;
    /**
     * Stored as is_my_fine on each row. FineLoader and FineDataProvider's remove methods filter on
     * this column.
     */
    private final boolean isMyFine;
    private List<String> newStatuses;
    private List<String> paidStatuses;

    public FineLocalDataHandler(Context context, boolean isMyFine) {
        this.context = context;
        this.isMyFine = isMyFine;
    }

    @Override
    public void storeLocalData(List<Fine> entities, LocalDataHandler<List<Fine>> handler) {
        List<ContentValues> fineContentValues = new ArrayList<ContentValues>();
        Uri fineUri = FineContract.CONTENT_URI;

        // A null list writes nothing; an empty list still issues a bulkInsert with no rows.
        if (entities != null) {
            for (Fine fine : entities) {

                ContentValues values = new ContentValues();
                values.put("cost_total_sum", fine.getTotalSum());
                values.put("cost_paid_sum", fine.getPaidSum());
                values.put("cost_rest_sum", fine.getRestSum());
                values.put("vrp", fine.getVrp());
                values.put("sts", fine.getSts());
                values.put("start", fine.getStart());
                values.put("end", fine.getEnd());
                values.put("is_my_fine", isMyFine);
                values.put("uin", fine.getUin());
                values.put("type", fine.getType());
                values.put("sign_date", fine.getSignDate());
                values.put("zone_number", fine.getZoneNumber());
                // Map the server status onto the local "new" / "paid" / "unknown" groups
                String status = "unknown";
                // If either list is missing, every row is unknown. With the lists FineDataProvider
                // sets, delivered becomes new, paid becomes paid, and a status in neither list
                // stays unknown.
                if (newStatuses != null && paidStatuses != null) {
                    // The new list is checked first, so a status found in both lists counts as
                    // new.
                    if (newStatuses.contains(fine.getStatus())) {
                        status = "new";
                    } else if (paidStatuses.contains(fine.getStatus()))
                        status = "paid";
                }
                values.put("status", status);
                fineContentValues.add(values);
            }
            context.getContentResolver().bulkInsert(fineUri, fineContentValues.toArray(new ContentValues[fineContentValues.size()]));
        }

    }

    public void setNewStatuses(List<String> statuses) {
        newStatuses = statuses;
    }

    public void setPaidStatuses(List<String> statuses) {
        paidStatuses = statuses;
    }

}
