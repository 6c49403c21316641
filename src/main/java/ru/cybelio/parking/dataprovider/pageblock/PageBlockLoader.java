/*
 * Queries the page block content provider for active rows only, newest date first.
 */
package ru.cybelio.parking.dataprovider.pageblock;

import android.content.Context;
import android.database.Cursor;

import ru.cybelio.parking.fitcore.localservice.CursorLoader;
import ru.cybelio.parking.provider.pageblock.PageBlockContract;

public class PageBlockLoader implements CursorLoader {
    Context context;

    public PageBlockLoader(Context context) {
        this.context = context;
    }


    @Override
    public Cursor getCursor() {

        // The null projection returns every column, which PageBlockCursorHandler needs. With date
        // DESC, system notifications stamped with a load time sort ahead of other blocks stored
        // with date 0.
        Cursor cursor = context.getContentResolver().query(PageBlockContract.CONTENT_URI,
                null,
                "pageBlocks.active =1",
                null,
                "date DESC"
        );

        return cursor;
    }
}
