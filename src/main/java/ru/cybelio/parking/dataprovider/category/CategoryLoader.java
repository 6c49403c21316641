/*
 * Supplies a Cursor over the category table of the content provider, which CategoryCursorHandler
 * then reads.
 */
package ru.cybelio.parking.dataprovider.category;

import android.content.Context;
import android.database.Cursor;

import ru.cybelio.parking.fitcore.localservice.CursorLoader;
import ru.cybelio.parking.provider.category.CategoryContract;

public class CategoryLoader implements CursorLoader {

    Context context = null;

    public CategoryLoader(Context context) {
        this.context = context;
    }

    @Override
    public Cursor getCursor() {
        // Null projection, selection and sort order request all columns of all rows in the
        // provider's default order.
        Cursor cursor = context.getContentResolver().query(CategoryContract.CONTENT_URI, null, null, null, null);
        return cursor;
    }
}
