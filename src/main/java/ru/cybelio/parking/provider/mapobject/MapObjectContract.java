/*
 * Describes the mapobject table: URI, table name, MIME types, the 10/11 code pair, fragments for
 * one id or for excluding ids, and a join that attaches favorite data to each object. The last two
 * Columns entries name the favorite fields.
 */
package ru.cybelio.parking.provider.mapobject;

import android.content.ContentResolver;
import android.net.Uri;

import ru.cybelio.parking.provider.common.Contract;
import ru.cybelio.parking.provider.favorite.FavoriteContract;

/**
 * Контракт для обращения к таблицы объектов на карте mapobject.
 */

public class MapObjectContract extends Contract {

    public static final Uri CONTENT_URI = Uri.parse("content://ru.vladimirparking.provider/mapobject");

    public static final String TABLE = "mapobject";

    public static final int LIST = 10;
    public static final int ITEM = 11;

    public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/parking.db/" + TABLE;
    public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/parking/db" + TABLE;

    /**
     * Ends with "= " and has no placeholder, so the caller appends the id value itself, for
     * example giving mapobject.id = 5.
     */
    public static final String MAP_OBJECT_ID = TABLE + ".id = ";
    /**
     * Completed with a parenthesised id list, such as "(5,8)".
     */
    public static final String MAP_OBJECT_ID_NOT_IN = TABLE + ".id not in ";


    /**
     * Expands to "mapobject LEFT JOIN favorite o ON mapobject.id=o.id", the reverse of
     * FavoriteContract's join: every map object is kept, and favorite fields are null for objects
     * without a favorite row.
     */
    public static final String MAPOBJECT_JOIN_FAVORITE = String.format("%s LEFT JOIN %s o ON %s.id=o.id",
            MapObjectContract.TABLE,
            FavoriteContract.TABLE,
            MapObjectContract.TABLE);

    public class Columns {
        public static final String _ID = "_id";
        public static final String ID = "id";
        public static final String NAME = "name";
        public static final String TYPE = "type";
        public static final String CATEGORY = "category";
        public static final String LAT = "lat";
        public static final String LNG = "lng";
        public static final String LOCATION = "location";
        public static final String SPACES = "spaces";
        public static final String PHOTO = "photo";
        public static final String ADDRESS = "address";
        public static final String ZONE = "zone";
        public static final String NUMBER = "number";
        public static final String DESCRIPTION = "description";

        /**
         * These match the names in FavoriteContract.Columns, the table joined in
         * MAPOBJECT_JOIN_FAVORITE.
         */
        public static final String FAVORITE_TITLE = "favorite_title";
        public static final String IS_FAVORITE = "is_favorite";
    }
}
