/*
 * Describes the user table for the content provider: URI, table name, list and single-row MIME
 * types, a code pair and the column names. It has no selection fragments, so queries build any
 * WHERE clause from Columns.
 */
package ru.cybelio.parking.provider.user;

import android.content.ContentResolver;
import android.net.Uri;

import ru.cybelio.parking.provider.common.Contract;

/**
 * Класс-контракт для получения доступа к таблице user.
 */

public class UserContract extends Contract {
    public static final Uri CONTENT_URI = Uri.parse("content://ru.vladimirparking.provider/user");

    public static final String TABLE = "user";

    /**
     * ITEM is LIST plus one, the same pattern as the other contract classes.
     */
    public static final int LIST = 20;
    public static final int ITEM = 21;

    /**
     * For this table the value is vnd.android.cursor.dir/parking.db/user.
     */
    public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/parking.db/" + TABLE;
    public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/parking/db" + TABLE;

    public class Columns {
        public static final String _ID = "_id";
        public static final String ID = "id";
        public static final String FULL_NAME = "full_name";
        public static final String LAST_NAME = "last_name";
        public static final String FIRST_NAME = "first_name";
        public static final String EMAIL = "email";
        public static final String PHONE = "phone";
        public static final String GENDER = "gender";
        public static final String BALANCE = "balance";
        public static final String VEHICLES = "vehicles";
    }
}
