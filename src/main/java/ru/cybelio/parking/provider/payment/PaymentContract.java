/*
 * Describes the payment table: URI, table name, list and single-row MIME types, the 50/51 code
 * pair and the column names. Unlike FavoriteContract or FineContract, it defines no selection
 * fragments, so queries build their WHERE clauses from Columns directly.
 */
package ru.cybelio.parking.provider.payment;

import android.content.ContentResolver;
import android.net.Uri;

import ru.cybelio.parking.provider.common.Contract;

/**
 * Класс-контракт для получения доступа к таблице payment.
 */

public class PaymentContract extends Contract {
    public static final Uri CONTENT_URI = Uri.parse("content://ru.vladimirparking.provider/payment");

    public static final String TABLE = "payment";

    public static final int LIST = 50;
    public static final int ITEM = 51;

    /**
     * For this table the value is vnd.android.cursor.dir/parking.db/payment.
     */
    public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/parking.db/" + TABLE;
    public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/parking/db" + TABLE;

    public class Columns {
        public static final String _ID = "_id";
        public static final String ID = "id";
        public static final String ACCOUNT_ID = "account_id";
        public static final String SERVICE_ID = "service_id";
        public static final String ZONE_NUMBER = "zone_number";
        /**
         * The columns come in groups by prefix: zone and reservation_ fields, gated_parking_
         * fields and paid_grant_ fields, next to the shared sum, date and type.
         */
        public static final String GATED_PARKING_NUMBER = "gated_parking_number";
        public static final String RESERVATION_START = "reservation_start";
        public static final String RESERVATION_END = "reservation_end";
        public static final String GATED_PARKING_SESSION_START = "gated_parking_session_start";
        /**
         * This name is camelCase while the columns around it use snake_case; SQL must use the
         * string exactly as given.
         */
        public static final String GATED_PARKING_SESSION_DEPARTURE_DATE = "gatedParkingSessionDepartureDate";
        public static final String VRP = "vrp";
        public static final String PAID_GRANT_VRP = "paid_grant_vrp";
        public static final String PAID_GRANT_NAME = "paid_grant_name";
        public static final String PAID_GRANT_START = "paid_grant_start";
        public static final String PAID_GRANT_END = "paid_grant_end";
        public static final String SUM = "sum";
        public static final String DATE = "date";
        public static final String SERVICE_NAME = "service_name";
        public static final String TYPE = "type";
        public static final String CANCELLED = "cancelled";
    }
}
