/*
 * Describes the favorite table: URI, table name, MIME types, the 90/91 code pair, selection
 * fragments for one id or for excluding ids, and a join with the mapobject table, plus the column
 * names.
 */
package ru.cybelio.parking.provider.favorite;

import android.content.ContentResolver;
import android.net.Uri;

import ru.cybelio.parking.provider.common.Contract;
import ru.cybelio.parking.provider.mapobject.MapObjectContract;

/**
 * Контракт работы с БД для таблицы избранного favorite.
 */

public class FavoriteContract extends Contract {
    public static final Uri CONTENT_URI = Uri.parse("content://ru.vladimirparking.provider/favorite");

    public static final String TABLE = "favorite";

    public static final int LIST = 90;
    public static final int ITEM = 91;

    public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/parking.db/" + TABLE;
    public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/parking/db" + TABLE;

    /**
     * One ? placeholder, so the id is passed in selectionArgs.
     */
    public static final String FAVORITE_ID = TABLE + ".id = ?";
    /**
     * The caller completes this with a parenthesised id list; appending "(3,7)" gives favorite.id
     * not in (3,7).
     */
    public static final String FAVORITE_ID_NOT_IN = TABLE + ".id not in ";


    /**
     * Expands to " favorite LEFT JOIN mapobject o ON favorite.id=o.id": every favorite row is
     * kept, and mapobject fields are null where no object has the same id. MapObjectContract.TABLE
     * is a compile-time constant, so this mutual reference does not depend on class initialisation
     * order.
     */
    public static final String FAVORITE_JOIN_MAP_OBJECT = String.format(" %s LEFT JOIN %s o ON %s.id=o.id",
            FavoriteContract.TABLE,
            MapObjectContract.TABLE,
            FavoriteContract.TABLE);

    public class Columns {
        public static final String _ID = "_id";
        public static final String ID = "id";
        public static final String FAVORITE_TITLE = "favorite_title";
        public static final String IS_FAVORITE = "is_favorite";
        public static final String CITY = "city";
    }
}
