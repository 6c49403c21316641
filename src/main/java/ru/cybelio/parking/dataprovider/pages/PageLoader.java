/*
 * Opens the cursor for a single page by querying the pages content URI for all columns, filtered
 * on pages.id, so that PageCursorHandler can read it.
 */
package ru.cybelio.parking.dataprovider.pages;

import android.content.Context;
import android.database.Cursor;

import ru.cybelio.parking.fitcore.localservice.CursorLoader;
import ru.cybelio.parking.provider.pages.PagesContract;

public class PageLoader implements CursorLoader {

    Context context;
    int pageId;

    public PageLoader(Context context, int pageId) {
        this.context = context;
        this.pageId = pageId;
    }

    @Override
    public Cursor getCursor() {
        // The id goes in as a bound selection argument rather than as part of the SQL text, and
        // the null projection asks for every column.
        Cursor cursor = context.getContentResolver().query(PagesContract.CONTENT_URI,
                                                           null,
                                                           "pages.id =?",
                                                           new String[]{String.valueOf(pageId)},
                                                           null);
        return cursor;
    }
}
