/*
 * Turns each row of a favorites cursor into a MapObject that carries only id, favorite title,
 * favorite flag and city; every other MapObject field stays at its default.
 */
package ru.cybelio.parking.dataprovider.mapobject;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import ru.cybelio.parking.domain.MapObject;
import ru.cybelio.parking.fitcore.localservice.CursorHandler;
import ru.cybelio.parking.json.Mapper;

/**
 * Хендлер для избранного
 */
public class FavoriteMapObjectCursorHandler implements CursorHandler<List<MapObject>> {

    @Override
    public List<MapObject> handleCursor(Cursor cursor) {
        List<MapObject> mapObjectList = new ArrayList<>();
        Mapper.get();
        // Iteration starts from the cursor's current position, so a fresh cursor at -1 yields
        // every row and an empty cursor yields an empty list; the cursor is not closed here.
        while (cursor.moveToNext()) {

            int columnId;

            // getColumnIndexOrThrow throws IllegalArgumentException if any of these four columns
            // is missing, which aborts the whole list rather than one row.
            columnId = cursor.getColumnIndexOrThrow("id");
            int iFavoriteTitle = cursor.getColumnIndexOrThrow("favorite_title");
            int iIsFavorite = cursor.getColumnIndexOrThrow("is_favorite");
            int iCity = cursor.getColumnIndexOrThrow("city");


            String id = cursor.getString(columnId);
            String favoriteTitle = cursor.getString(iFavoriteTitle);
            int isFavorite = cursor.getInt(iIsFavorite);
            String city = cursor.getString(iCity);

            MapObject mapObject = new MapObject();
            mapObject.setId(id);

            mapObject.setFavoriteTitle(favoriteTitle);
            mapObject.setIsFavorite(isFavorite);
            mapObject.setCity(city);

            mapObjectList.add(mapObject);
        }
        return mapObjectList;
    }
}
