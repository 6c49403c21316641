/*
 * Names the category table, its content URI, MIME types, URI match codes and column names for code
 * working with categories through the provider authority inherited from Contract.
 */
package ru.cybelio.parking.provider.category;

import android.content.ContentResolver;
import android.net.Uri;

import ru.cybelio.parking.provider.common.Contract;

public class CategoryContract extends Contract {

    public final static String TABLE = "category";

    public final static Uri CONTENT_URI = Uri.parse("content://"+ AUTHORITY+"/"+TABLE);
    /**
     * Prefix for a selection clause; the caller must append the list of excluded ids after the
     * trailing space.
     */
    public static final String CATEGORY_ID_NOT_IN = "category.id not in ";

    /**
     * Codes distinguishing a table-wide URI from a single-row URI.
     */
    public final static int LIST = 80;
    public final static int ITEM = 81;

    public final static String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE+"/parking.db/"+TABLE;
    public final static String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE+"/parking/db"+TABLE;



    /**
     * Names match the category table built in ParkingDatabase: _id is the local autoincrement key,
     * id a separate value unique per row.
     */
    public class Columns {
        public static final String _ID = "_id";
        public static final String ID = "id";

        public static final String CHECKED = "checked";
        public static final String NAME = "name";
        public static final String PARENT = "parent";
    }
}
