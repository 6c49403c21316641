/*
 * Queries the fine content provider for the rows whose uin equals the given value.
 * FineDataProvider.getFineByUinLocal pairs it with FineCursorHandler and keeps only the first row.
 */
package ru.cybelio.parking.dataprovider.fine;

import android.content.Context;
import android.database.Cursor;

import ru.cybelio.parking.fitcore.localservice.CursorLoader;
import ru.cybelio.parking.provider.fine.FineContract;

public class FineByUinLoader implements CursorLoader {
    Context context;
    String uin;

    public FineByUinLoader(Context context, String uin) {
        this.context = context;
        this.uin = uin;
    }

    @Override
    public Cursor getCursor() {
        String selection = "fine.uin = ?";
        String[] selectionArgs = new String[]{String.valueOf(uin)};
        // The ordering matches FineLoader, so if several rows share a uin, the first one has the
        // lowest status text and then the latest start.
        Cursor cursor = context.getContentResolver().query(FineContract.CONTENT_URI, null, selection, selectionArgs, "status ASC, start DESC, _id DESC"); //sort by Status ASC and then Start DESC and Id DESC
        return cursor;
    }
}
