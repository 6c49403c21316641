/*
 * Holds the names used to reach the zone table through a content provider: the column names, match
 * codes for a list and a single row, the table name, content URI and MIME types, and two selection
 * fragments prefixed with the table name.
 */
package ru.cybelio.parking.provider.zone;

import android.net.Uri;

import ru.cybelio.parking.provider.common.Contract;

public class ZoneContract extends Contract {

    public class Columns {
        public static final String _ID = "_id";
        public static final String ID = "id";
        public static final String LOCATION = "location";
        public static final String DESCRIPTION = "description";
        public static final String NUMBER = "number";
        public static final String TYPE = "type";
        public static final String PRICES = "prices";
    }

    /**
     * Match codes: one for the whole table, one for a single row.
     */
    public static final int LIST = 60;
    public static final int ITEM = 61;
    public static final String TABLE = "zone";
    public static final Uri CONTENT_URI = Uri.parse("content://ru.vladimirparking.provider/zone");
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/parking.db/zone";
    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/parking/dbzone";
    /**
     * Has one placeholder, so the caller passes the zone number as the only selection argument.
     */
    public static final String ZONE_NUMBER = TABLE + '.' + Columns.NUMBER + " =?";
    /**
     * Ends with "not in ", so the caller appends a parenthesized list of ids.
     */
    public static final String ZONE_ID_NOT_IN = TABLE + '.' + Columns.ID + " not in ";

}
