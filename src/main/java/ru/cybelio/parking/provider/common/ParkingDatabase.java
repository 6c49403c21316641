/*
 * Defines the SQLite schema of the local cache: onCreate builds eleven tables, and onUpgrade drops
 * all of them and calls onCreate again, so each upgrade discards all stored rows. SQLiteOpenHelper
 * calls onCreate when the database file is first opened and onUpgrade when Contract.DB_VERSION
 * exceeds the stored version. Every table has an autoincrement _id row key plus a UNIQUE
 * constraint with ON CONFLICT REPLACE, so inserting a row whose unique key already exists deletes
 * the old row and writes the new one under a new _id.
 */
package ru.cybelio.parking.provider.common;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ParkingDatabase extends SQLiteOpenHelper {

    /**
     * A null CursorFactory selects the default cursor; the file name and version come from
     * Contract.
     */
    public ParkingDatabase(Context context) {
        super(context, Contract.DB_NAME, null, Contract.DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Uniqueness is on the pair (id, type), so one id may appear once per type; id is TEXT
        // here, unlike most tables.
        db.execSQL("CREATE TABLE mapobject (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "id TEXT NOT NULL," +
                "name TEXT," +
                "address TEXT," +
                "type TEXT," +
                "number INTEGER," +
                "category INTEGER," +
                "location TEXT," +
                "zone TEXT," +
                "spaces TEXT," +
                "lat DOUBLE," +
                "lng DOUBLE," +
                "description TEXT," +
                "photo TEXT" +
                ", UNIQUE (id, type) ON CONFLICT REPLACE)");
        // Replacement is keyed by email, not id; rows with a NULL email never conflict, since
        // SQLite treats NULLs as distinct in UNIQUE.
        db.execSQL("CREATE TABLE user (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "id INTEGER," +
                "balance DOUBLE," +
                "email TEXT," +
                "phone TEXT," +
                "gender TEXT," +
                "first_name TEXT," +
                "last_name TEXT," +
                "full_name TEXT," +
                "vehicles TEXT" +
                ", UNIQUE (email) ON CONFLICT REPLACE)");
        // SQLite has no boolean type, so the feature flags are INTEGER; camelCase names such as
        // payMethods must be queried exactly as written.
        db.execSQL("CREATE TABLE config (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "id INTEGER NOT NULL," +
                "region_code INTEGER," +
                "city TEXT," +
                "locales TEXT," +
                "vehicle_types TEXT," +
                "payMethods TEXT," +
                "refill_sums TEXT," +
                "min_refill_sum INTEGER," +
                "content_css_url TEXT," +
                "timezone TEXT," +
                "paymentServicesHash TEXT," +
                "gated_parking_payment_feature INTEGER," +
                "abonement_online_payment_feature INTEGER," +
                "parking_resolutions_find_feature INTEGER," +
                "allow_past_reservation INTEGER," +
                "contact_phone TEXT" +
                ", UNIQUE (id) ON CONFLICT REPLACE)");
        // Times are INTEGER columns, and a second insert with the same id replaces the whole
        // reservation row.
        db.execSQL("CREATE TABLE reservations (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "id INTEGER NOT NULL," +
                "zone_number INTEGER," +
                "account_id INTEGER," +
                "payment_id INTEGER," +
                "vrp TEXT," +
                "vehicle_type TEXT," +
                "start INTEGER," +
                "end INTEGER," +
                "return_payment_id INTEGER," +
                "reminded INTEGER," +
                "price_per_hour INTEGER," +
                "renewed INTEGER," +
                "remaining_time INTEGER" +
                ", UNIQUE (id) ON CONFLICT REPLACE)");
        // Column names mix snake_case and camelCase (gatedParkingSessionDepartureDate), so
        // projections must spell each one exactly.
        db.execSQL("CREATE TABLE payment (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "id INTEGER NOT NULL," +
                "account_id INTEGER," +
                "type TEXT," +
                "sum DOUBLE," +
                "date INTEGER," +
                "zone_number INTEGER," +
                "vrp TEXT," +
                "reservation_start INTEGER," +
                "reservation_end INTEGER," +
                "service_name TEXT," +
                "service_id TEXT," +
                "cancelled INTEGER," +
                "gated_parking_number INTEGER," +
                "gated_parking_session_start INTEGER," +
                "gatedParkingSessionDepartureDate INTEGER," +
                "paid_grant_start INTEGER," +
                "paid_grant_end INTEGER," +
                "paid_grant_name STRING," +
                "paid_grant_vrp STRING" +
                ", UNIQUE (id) ON CONFLICT REPLACE)");
        // number is NOT NULL as well as id; that constraint keeps the default ABORT, so an insert
        // missing either fails instead of replacing.
        db.execSQL("CREATE TABLE zone (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "id INTEGER NOT NULL," +
                "number INTEGER NOT NULL," +
                "type TEXT," +
                "prices TEXT," +
                "description TEXT," +
                "location TEXT" +
                ", UNIQUE (id) ON CONFLICT REPLACE)");
        // parent holds a single INTEGER id, while children is stored as TEXT in one column.
        db.execSQL("CREATE TABLE pages (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "id INTEGER NOT NULL," +
                "page_index INTEGER," +
                "type TEXT," +
                "parent INTEGER," +
                "name TEXT," +
                "title TEXT," +
                "content TEXT," +
                "children TEXT," +
                "url TEXT" +
                ", UNIQUE (id) ON CONFLICT REPLACE)");
        // Columns correspond to CategoryContract.Columns.
        db.execSQL("CREATE TABLE category (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "id INTEGER NOT NULL," +
                "name TEXT," +
                "checked INTEGER," +
                "parent INTEGER" +
                ", UNIQUE (id) ON CONFLICT REPLACE)");
        // id is TEXT, the same type as mapobject.id, rather than the INTEGER ids of most other
        // tables.
        db.execSQL("CREATE TABLE favorite (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "id TEXT NOT NULL," +
                "favorite_title TEXT," +
                "is_favorite INTEGER," +
                "city TEXT" +
                ", UNIQUE (id) ON CONFLICT REPLACE)");
        // No id column; rows are keyed by (uin, is_my_fine), so one uin can be stored twice, once
        // per is_my_fine value.
        db.execSQL("CREATE TABLE fine (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "uin TEXT," +
                "type TEXT," +
                "vrp TEXT," +
                "sts TEXT," +
                "status TEXT," +
                "cost_total_sum INTEGER," +
                "cost_paid_sum INTEGER," +
                "cost_rest_sum INTEGER," +
                "start INTEGER," +
                "end INTEGER," +
                "zone_number TEXT," +
                "sign_date INTEGER," +
                "is_my_fine INTEGER" +
                ", UNIQUE (uin, is_my_fine) ON CONFLICT REPLACE)");
        db.execSQL("CREATE TABLE pageBlocks (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "id INTEGER NOT NULL," +
                "name TEXT," +
                "type TEXT," +
                "content TEXT," +
                "active INTEGER," +
                "date INTEGER" +
                ", UNIQUE (id) ON CONFLICT REPLACE)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // IF EXISTS keeps the drops from failing on tables an older schema lacked; the old and new
        // version numbers are not consulted.
        db.execSQL("DROP TABLE IF EXISTS mapobject");
        db.execSQL("DROP TABLE IF EXISTS favorite");
        db.execSQL("DROP TABLE IF EXISTS user");
        db.execSQL("DROP TABLE IF EXISTS config");
        db.execSQL("DROP TABLE IF EXISTS reservations");
        db.execSQL("DROP TABLE IF EXISTS payment");
        db.execSQL("DROP TABLE IF EXISTS zone");
        db.execSQL("DROP TABLE IF EXISTS pages");
        db.execSQL("DROP TABLE IF EXISTS category");
        db.execSQL("DROP TABLE IF EXISTS category");
        db.execSQL("DROP TABLE IF EXISTS fine");
        db.execSQL("DROP TABLE IF EXISTS pageBlocks");

        // Rebuilds every table with the current schema after the drops.
        onCreate(db);
    }
}
