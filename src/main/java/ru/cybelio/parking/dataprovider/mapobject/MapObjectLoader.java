/*
 * Queries stored map objects through MapObjectContract's content URI with a fixed projection. It
 * returns either all rows or only the rows whose id column equals a given integer, and the cursor
 * is returned unclosed.
 */
package ru.cybelio.parking.dataprovider.mapobject;

import android.content.Context;
import android.database.Cursor;

import ru.cybelio.parking.fitcore.localservice.CursorLoader;
import ru.cybelio.parking.provider.mapobject.MapObjectContract;

/**
 * Загрузчик для объектов
 */
public class MapObjectLoader implements CursorLoader {

    Context context;
    int id;

    public MapObjectLoader(Context context) {
        this.context = context;
        // -1 is the marker that getCursor reads as no filter.
        this.id = -1;
    }

    public MapObjectLoader(Context context, int id) {
        this.context = context;
        this.id = id;
    }

    @Override
    public Cursor getCursor() {

        String selection;

        if (id==-1){
            selection = null;
        }else{
            // The integer is written into the selection text, so id 42 gives mapobject.id = 42.
            selection = "mapobject.id = " + id;
        }

        // Some columns are qualified with the mapobject and o prefixes and others are not;
        // MapObjectCursorHandler looks up id, favorite_title and is_favorite by bare name.
        final String[] mProjection = new String[]{
                "mapobject._id",
                "mapobject.id",
                "name",
                "address",
                "location",
                "type",
                "number",
                "category",
                "zone",
                "spaces",
                "lat",
                "lng",
                "description",
                "photo",
                "o.favorite_title",
                "o.is_favorite"
        };


        Cursor cursor = context.getContentResolver().query(MapObjectContract.CONTENT_URI, mProjection, selection, null, null);

        return cursor;
    }
}
