/*
 * Describes the reservations table: URI, table name, MIME types, the 40/41 code pair, selections
 * for one reservation or for excluding a set by id, and the column names. Both selections match on
 * the id column, not _id.
 */
package ru.cybelio.parking.provider.reservation;

import android.content.ContentResolver;
import android.net.Uri;

import ru.cybelio.parking.provider.common.Contract;

/**
 * Класс-контракт для получения доступа к таблице reservations.
 */

public class ReservationsContract extends Contract {
    public static final Uri CONTENT_URI = Uri.parse("content://ru.vladimirparking.provider/reservations");

    public static final String TABLE = "reservations";

    public static final int LIST = 40;
    public static final int ITEM = 41;

    public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/parking.db/" + TABLE;
    public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/parking/db" + TABLE;

    /**
     * One ? placeholder, so the reservation id goes in selectionArgs.
     */
    public static final String RESERVATION_ID = TABLE + "." + Columns.ID  + " =?";
    /**
     * Completed by appending a parenthesised id list; "(12,15)" gives reservations.id not in
     * (12,15).
     */
    public static final String RESERVATIONS_ID_NOT_IN = TABLE + "." + Columns.ID  + " not in ";

    /**
     * _ID and ID are separate columns: _id is the name Android's CursorAdapter requires, while id
     * is the column the selections above match on.
     */
    public class Columns {
        public static final String _ID = "_id";
        public static final String ID = "id";
        public static final String VRP = "vrp";
        public static final String ACCOUNT_ID = "account_id";
        public static final String START = "start";
        public static final String END = "end";
        public static final String PRICE_PER_HOUR = "price_per_hour";
        public static final String REMAINING_TIME = "remaining_time";
        public static final String ZONE_NUMBER = "zone_number";
        public static final String VEHICLE_TYPE = "vehicle_type";
        public static final String PAYMENT_ID = "payment_id";
        public static final String REMINDED = "reminded";
        public static final String RENEWED = "renewed";
        public static final String RETURN_PAYMENT_ID = "return_payment_id";
    }
}
