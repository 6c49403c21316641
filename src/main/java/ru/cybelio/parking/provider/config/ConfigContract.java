/*
 * Names the config table for the app's content provider: its content URI, table name, list and
 * single-row MIME types, a pair of integer codes and the column names in Columns. Every member is
 * a public static final constant, so callers read the values without creating an object, including
 * through the inner Columns class, whose constants are compile-time strings.
 */
package ru.cybelio.parking.provider.config;

import android.content.ContentResolver;
import android.net.Uri;

import ru.cybelio.parking.provider.common.Contract;

/**
 * Класс-контракт для получения доступа к параметрам БД.
 */

public class ConfigContract extends Contract {
    public static final Uri CONTENT_URI = Uri.parse("content://ru.vladimirparking.provider/config");

    public static final String TABLE = "config";

    /**
     * Directory MIME type: since CURSOR_DIR_BASE_TYPE is vnd.android.cursor.dir, this yields
     * vnd.android.cursor.dir/parking.db/config.
     */
    public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/parking.db/" + TABLE;
    public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/parking/db" + TABLE;

    /**
     * ITEM is LIST plus one, and the other contract classes use different pairs (10, 20, 40, 50,
     * 70, 90, 110, 120), so the codes stay distinct.
     */
    public static final int LIST = 30;
    public static final int ITEM = 31;

    public class Columns {
        public static final String _ID = "_id";
        public static final String ID = "id";
        public static final String LOCALES = "locales";
        public static final String CITY = "city";
        /**
         * The constant names end in FEATURED but the stored names end in feature, and PAY_METHODS
         * and PAYMENT_SERVICES_HASH are camelCase; SQL must use the string values exactly.
         */
        public static final String GATED_PARKING_PAYMENT_FEATURED = "gated_parking_payment_feature";
        public static final String ABONEMENT_ONLINE_PAYMENT_FEATURED = "abonement_online_payment_feature";
        public static final String PARKING_RESOLUTIONS_FIND_FEATURED = "parking_resolutions_find_feature";
        public static final String REFILL_SUMS = "refill_sums";
        public static final String VEHICLE_TYPES = "vehicle_types";
        public static final String PAY_METHODS = "payMethods";
        public static final String MIN_REFILL_SUM = "min_refill_sum";
        public static final String CONTENT_CSS_URL = "content_css_url";
        public static final String TIMEZONE = "timezone";
        public static final String REGION_CODE = "region_code";
        public static final String CONTACT_PHONE = "contact_phone";
        public static final String ALLOW_PAST_RESERVATION = "allow_past_reservation";
        public static final String PAYMENT_SERVICES_HASH = "paymentServicesHash";
    }
}
