/*
 * Queries the favorites content URI with no projection, selection or sort order, so the cursor
 * covers all columns of all rows; it is returned unclosed.
 */
package ru.cybelio.parking.dataprovider.mapobject;

import android.content.Context;
import android.database.Cursor;

import ru.cybelio.parking.fitcore.localservice.CursorLoader;
import ru.cybelio.parking.provider.favorite.FavoriteContract;

/**
 * Загрузчик для избранного
 */
public class FavoriteMapObjectsLoader implements CursorLoader {

    Context context;
    int id;

    public FavoriteMapObjectsLoader(Context context) {
        this.context = context;
    }

    @Override
    public Cursor getCursor() {

        Cursor cursor = context.getContentResolver().query(FavoriteContract.CONTENT_URI, null, null, null, null);

        return cursor;
    }
}
