/*
 * Opens the cursor for the page list by querying the pages content URI for all columns, keeping
 * only rows whose parent is NULL and sorting them by page_index ascending, which is the order
 * PagesCursorHandler keeps.
 */
package ru.cybelio.parking.dataprovider.pages;

import android.content.Context;
import android.database.Cursor;

import ru.cybelio.parking.fitcore.localservice.CursorLoader;
import ru.cybelio.parking.provider.pages.PagesContract;

public class PagesLoader implements CursorLoader {

    Context context;

    public PagesLoader(Context context) {
        this.context = context;
    }

    @Override
    public Cursor getCursor() {
        Cursor cursor = context.getContentResolver().query(PagesContract.CONTENT_URI,
                                                           null,
                                                           "pages.parent IS NULL",
                                                           null,
                                                           "page_index");
        return cursor;
    }
}
