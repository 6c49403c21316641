/*
 * Describes the pageBlocks table: URI, table name, MIME types, the 110/111 code pair, a filter for
 * active blocks and the column names.
 */
package ru.cybelio.parking.provider.pageblock;

import android.content.ContentResolver;
import android.net.Uri;

import ru.cybelio.parking.provider.common.Contract;

/**
 * Класс-контракт для получения доступа к таблице pageBlocks.
 */

public class PageBlockContract extends Contract {
    public static final Uri CONTENT_URI = Uri.parse("content://ru.vladimirparking.provider/pageBlocks");

    public static final String TABLE = "pageBlocks";

    public static final int LIST = 110;
    public static final int ITEM = 111;

    /**
     * For this table the value is vnd.android.cursor.dir/parking.db/pageBlocks.
     */
    public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/parking.db/" + TABLE;
    public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/parking/db" + TABLE;

    /**
     * Expands to pageBlocks.active =1, so a query using it returns only rows whose active flag is
     * 1.
     */
    public static final String ONLY_ACTIVE = TABLE + "." + Columns.ACTIVE + " =1";

    public class Columns {
        public static final String _ID = "_id";
        public static final String ID = "id";
        public static final String TYPE = "type";
        public static final String NAME = "name";
        public static final String CONTENT = "content";
        public static final String DATE = "date";
        public static final String ACTIVE = "active";
    }
}
