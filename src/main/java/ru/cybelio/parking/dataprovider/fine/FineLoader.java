/*
 * Builds the fine content-provider query for local fine lists, choosing one of three selections
 * depending on which constructor set the fields. FineDataProvider uses the context-only and
 * onlyMyFines constructors; the vrp/sts constructor filters on both values.
 */
package ru.cybelio.parking.dataprovider.fine;

import android.content.Context;
import android.database.Cursor;

import ru.cybelio.parking.fitcore.localservice.CursorLoader;
import ru.cybelio.parking.provider.fine.FineContract;

public class FineLoader implements CursorLoader {
    Context context;

    String vrp;
    String sts;
    boolean onlyMyFines;

    public FineLoader(Context context, String vrp, String sts) {
        this.context = context;
        this.vrp = vrp;
        this.sts = sts;
    }

    public FineLoader(Context context, boolean onlyMyFines) {
        this.context = context;
        this.onlyMyFines = onlyMyFines;
    }

    public FineLoader(Context context) {
        this.context = context;
    }

    @Override
    public Cursor getCursor() {
        String selection;
        String[] selectionArgs = null;
        // If either vrp or sts is set, the vrp/sts filter is used. If neither is set, onlyMyFines
        // picks is_my_fine '1' or '0', so the context-only constructor gets search results, not
        // own fines.
        if (vrp == null && sts == null) {
            if (onlyMyFines) {
                selection = "fine.is_my_fine = '1'";
            } else {
                selection = "fine.is_my_fine = '0'";
            }
        } else {
            selection = "fine.vrp = ? AND fine.sts = ?";
            selectionArgs = new String[]{String.valueOf(vrp), String.valueOf(sts)};
        }
        // Sorting the status text ascending puts new before paid before unknown.
        Cursor cursor = context.getContentResolver().query(FineContract.CONTENT_URI, null, selection, selectionArgs, "status ASC, start DESC, _id DESC"); //sort by Status ASC and then Start DESC and Id DESC
        return cursor;
    }
}
