/*
 * Exposes the app's SQLite tables to other components as an Android ContentProvider under one
 * authority. A static UriMatcher turns each path, either bare or followed by a numeric id, into an
 * int code, and every operation switches on that code to pick a table. onCreate opens a writable
 * database into the shared db field, and every later call uses that field, so nothing works before
 * onCreate succeeds. query reads through SelectionBuilder, which for mapobject and favorite reads
 * joins from the contracts rather than single tables. insert and delete notify the content
 * resolver so that cursors returned by query can refresh.
 */
package ru.cybelio.parking.provider.common;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import ru.cybelio.parking.provider.favorite.FavoriteContract;
import ru.cybelio.parking.provider.mapobject.MapObjectContract;
import ru.cybelio.parking.util.SelectionBuilder;

public class ParkingProvider extends ContentProvider {

	// //////////////////////////////////////////////////////////////////
	// Constants
	// /////////////////////////////////////////////////////////////////

	public static final UriMatcher uriMatcher;

	/**
	 * Every pattern in uriMatcher is registered under this authority, so a URI with any other
	 * authority matches nothing and is rejected by each operation's default branch.
	 */
	private static final String BASE_AUTHORITY = "ru.vladimirparking.provider";

	/**
	 * MIME prefix for collection URIs; getType appends a per-table suffix, e.g. zone gives
	 * "vnd.android.cursor.dir/parking.db/zone".
	 */
	private static final String CONTENT_TYPE = "vnd.android.cursor.dir";
	/**
	 * MIME prefix for single-row URIs, e.g. zone/5 gives "vnd.android.cursor.item/parking/dbzone".
	 */
	private static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item";

	/**
	 * Primary-key column used by query and delete when a URI ends in an id.
	 */
	private static final String _ID = "_id";
	/**
	 * Column used only by update to match a mapobject row, unlike the _ID column used elsewhere.
	 */
	private static final String ID = "id";

	/**
	 * URI path segments; each equals the matching *_NAME table string, so the path a client uses
	 * is also the table name.
	 */
	private static final String MAPOBJECT_PATH = "mapobject";
	private static final String USER_PATH = "user";
	private static final String CONFIG_PATH = "config";
	private static final String RESERVATION_PATH = "reservations";
	private static final String PAYMENT_PATH = "payment";
	private static final String ZONE_PATH = "zone";
	private static final String PAGE_PATH = "pages";
	private static final String CATEGORY_PATH = "category";
	private static final String FAVORITE_PATH = "favorite";
	private static final String FINE_PATH = "fine";
	private static final String PAGE_BLOCK_PATH = "pageBlocks";

	/**
	 * Table names passed to SQLiteDatabase and SelectionBuilder.
	 */
	private static final String MAPOBJECT_NAME = "mapobject";
	private static final String USER_NAME = "user";
	private static final String CONFIG_NAME = "config";
	private static final String RESERVATION_NAME = "reservations";
	private static final String PAYMENT_NAME = "payment";
	private static final String ZONE_NAME = "zone";
	private static final String PAGE_NAME = "pages";
	private static final String PAGE_CATEGORY_NAME = "category";
	private static final String FAVORITE_NAME = "favorite";
	private static final String FINE_NAME = "fine";
	private static final String PAGE_BLOCK_NAME = "pageBlocks";

	/**
	 * Match codes: each collection code is a multiple of ten and its single-row code is one more,
	 * e.g. ZONE 60 and ZONE_ID 61.
	 */
	private static final int MAPOBJECT = 10;
	private static final int MAPOBJECT_ID = 11;
	private static final int USER = 20;
	private static final int USER_ID = 21;
	private static final int CONFIG = 30;
	private static final int CONFIG_ID = 31;
	private static final int RESERVATION = 40;
	private static final int RESERVATION_ID = 41;
	private static final int PAYMENT = 50;
	private static final int PAYMENT_ID = 51;
	private static final int ZONE = 60;
	private static final int ZONE_ID = 61;
	private static final int PAGE = 70;
	private static final int PAGE_ID = 71;
	private static final int PAGE_CATEGORY = 80;
	private static final int PAGE_CATEGORY_ID = 81;
	private static final int FAVORITE = 90;
	private static final int FAVORITE_ID = 91;
	private static final int PAGE_BLOCK = 110;
	private static final int PAGE_BLOCK_ID = 111;
	private static final int FINE = 120;
	private static final int FINE_ID = 121;

	// //////////////////////////////////////////////////////////////////
	// Members
	// /////////////////////////////////////////////////////////////////

	private SQLiteDatabase db;
	/**
	 * Opens the database; created in onCreate along with db.
	 */
	private ParkingDatabase taskDBHelper;
	static {

		// NO_MATCH at the root makes match() return UriMatcher.NO_MATCH for unregistered URIs,
		// which every switch below sends to its default branch.
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

		// Maps
		uriMatcher.addURI(BASE_AUTHORITY, MAPOBJECT_PATH, MAPOBJECT);
		// "#" matches only a numeric segment, so mapobject/12 maps to MAPOBJECT_ID while
		// mapobject/abc matches nothing; later code relies on this when it puts the segment into
		// SQL.
		uriMatcher.addURI(BASE_AUTHORITY, MAPOBJECT_PATH + "/#", MAPOBJECT_ID);

		uriMatcher.addURI(BASE_AUTHORITY, USER_PATH, USER);
		uriMatcher.addURI(BASE_AUTHORITY, USER_PATH + "/#", USER_ID);

		uriMatcher.addURI(BASE_AUTHORITY, CONFIG_PATH, CONFIG);
		uriMatcher.addURI(BASE_AUTHORITY, CONFIG_PATH + "/#", CONFIG_ID);

		uriMatcher.addURI(BASE_AUTHORITY, RESERVATION_PATH, RESERVATION);
		uriMatcher.addURI(BASE_AUTHORITY, RESERVATION_PATH + "/#", RESERVATION_ID);

		uriMatcher.addURI(BASE_AUTHORITY, PAYMENT_PATH, PAYMENT);
		uriMatcher.addURI(BASE_AUTHORITY, PAYMENT_PATH + "/#", PAYMENT_ID);


		uriMatcher.addURI(BASE_AUTHORITY, ZONE_PATH, ZONE);
		uriMatcher.addURI(BASE_AUTHORITY, ZONE_PATH + "/#", ZONE_ID);

		uriMatcher.addURI(BASE_AUTHORITY, PAGE_PATH, PAGE);
		uriMatcher.addURI(BASE_AUTHORITY, PAGE_PATH + "/#", PAGE_ID);

		uriMatcher.addURI(BASE_AUTHORITY, CATEGORY_PATH, PAGE_CATEGORY);
		uriMatcher.addURI(BASE_AUTHORITY, CATEGORY_PATH + "/#", PAGE_CATEGORY_ID);

		uriMatcher.addURI(BASE_AUTHORITY, FAVORITE_PATH, FAVORITE);
		uriMatcher.addURI(BASE_AUTHORITY, FAVORITE_PATH + "/#", FAVORITE_ID);

		uriMatcher.addURI(BASE_AUTHORITY, FINE_PATH, FINE);
		uriMatcher.addURI(BASE_AUTHORITY, FINE_PATH + "/#", FINE_ID);

		uriMatcher.addURI(BASE_AUTHORITY, PAGE_BLOCK_PATH , PAGE_BLOCK);
		uriMatcher.addURI(BASE_AUTHORITY, PAGE_BLOCK_PATH + "/#", PAGE_BLOCK_ID);

	}

	// //////////////////////////////////////////////////////////////////////////
	// ContentProvider methods implementation
	// //////////////////////////////////////////////////////////////////////////

	@Override
    public boolean onCreate() {
        // Starts out true and becomes false when the database can't be opened for writing.
        boolean ret = true;
        taskDBHelper = new ParkingDatabase(getContext());
        // Opened once and kept for the provider's lifetime; query, insert, delete and update all
        // use this handle.
        db = taskDBHelper.getWritableDatabase();
        if (db == null) {
            ret = false;
        }
        // A read-only handle can't serve insert, delete or update, so it is closed and dropped,
        // and false reports that the provider failed to start.
        if (db.isReadOnly()) {
            db.close();
            db = null;
            ret = false;
        }
        return ret;
    }

    /**
     * Maps a collection match code to the source that query() actually reads. MAPOBJECT and
     * FAVORITE read joins defined in their contracts, not plain tables. Single-row codes read the
     * same source filtered by the id from the path; any other code throws
     * UnsupportedOperationException.
     */
    private SelectionBuilder buildExpandedSelection(Uri uri, int match) {
        // A fresh builder for each call, so one query's table and filters never carry over to the
        // next.
        SelectionBuilder builder = new SelectionBuilder();
        switch (match) {
            case MAPOBJECT:
                return builder.table(MapObjectContract.MAPOBJECT_JOIN_FAVORITE);
            case USER:
                // Same string as USER_NAME.
                return builder.table("user");
            case CONFIG:
                return builder.table(CONFIG_NAME);
            case RESERVATION:
                return builder.table(RESERVATION_NAME);
            case PAYMENT:
                return builder.table(PAYMENT_NAME);
            case ZONE:
                return builder.table(ZONE_NAME);
            case PAGE:
                return builder.table(PAGE_NAME);
            case PAGE_CATEGORY:
                return builder.table(PAGE_CATEGORY_NAME);
            case FAVORITE:
                return builder.table(FavoriteContract.FAVORITE_JOIN_MAP_OBJECT);
            case FINE:
                return builder.table(FINE_NAME);
            case PAGE_BLOCK:
                return builder.table(PAGE_BLOCK_NAME);
            case MAPOBJECT_ID:
                // The id filter is qualified with the mapobject table name because the source is a
                // join; the id is bound as an argument rather than written into the SQL.
                return builder.table(MapObjectContract.MAPOBJECT_JOIN_FAVORITE).where(MAPOBJECT_NAME + "." + _ID + " = ?", uri.getLastPathSegment());
            case USER_ID:
                return builder.table(USER_NAME).where(_ID + " = ?", uri.getLastPathSegment());
            case CONFIG_ID:
                return builder.table(CONFIG_NAME).where(_ID + " = ?", uri.getLastPathSegment());
            case RESERVATION_ID:
                return builder.table(RESERVATION_NAME).where(_ID + " = ?", uri.getLastPathSegment());
            case PAYMENT_ID:
                return builder.table(PAYMENT_NAME).where(_ID + " = ?", uri.getLastPathSegment());
            case ZONE_ID:
                return builder.table(ZONE_NAME).where(_ID + " = ?", uri.getLastPathSegment());
            case PAGE_ID:
                return builder.table(PAGE_NAME).where(_ID + " = ?", uri.getLastPathSegment());
            case PAGE_CATEGORY_ID:
                return builder.table(PAGE_CATEGORY_NAME).where(_ID + " = ?", uri.getLastPathSegment());
            case FAVORITE_ID:
                // Qualified with the favorite table name because FAVORITE_JOIN_MAP_OBJECT is a
                // join.
                return builder.table(FavoriteContract.FAVORITE_JOIN_MAP_OBJECT).where(FAVORITE_NAME + "." + _ID + " = ?", uri.getLastPathSegment());
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
    }
    
    /**
     * Gets its rows from buildExpandedSelection plus the caller's selection, so a join source
     * applies to both the collection and the single-row codes.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        // Matched once; the same code drives the source choice and the switch below.
        int uriType = uriMatcher.match(uri);
        // Runs before the switch, so an unmatched URI, or a code that buildExpandedSelection has
        // no case for such as FINE_ID or PAGE_BLOCK_ID, throws UnsupportedOperationException here
        // rather than IllegalArgumentException.
        SelectionBuilder builder = buildExpandedSelection(uri, uriType);
        switch (uriType) {

            case MAPOBJECT: {
                qb.setTables(MAPOBJECT_NAME);
                break;
            }
            case MAPOBJECT_ID: {
                qb.setTables(MAPOBJECT_NAME);
                qb.appendWhere(_ID + " = " + uri.getLastPathSegment());
                break;
            }

            case USER: {
                qb.setTables(USER_NAME);
                break;
            }
            case USER_ID: {
                qb.setTables(USER_NAME);
                qb.appendWhere(_ID + " = " + uri.getLastPathSegment());
                break;
            }

            case CONFIG: {
                qb.setTables(CONFIG_NAME);
                break;
            }
            case CONFIG_ID: {
                qb.setTables(CONFIG_NAME);
                qb.appendWhere(_ID + " = " + uri.getLastPathSegment());
                break;
            }

            case RESERVATION: {
                qb.setTables(RESERVATION_NAME);
                break;
            }
            case RESERVATION_ID: {
                qb.setTables(RESERVATION_NAME);
                qb.appendWhere(_ID + " = " + uri.getLastPathSegment());
                break;
            }

            case PAYMENT: {
                qb.setTables(PAYMENT_NAME);
                break;
            }
            case PAYMENT_ID: {
                qb.setTables(PAYMENT_NAME);
                qb.appendWhere(_ID + " = " + uri.getLastPathSegment());
                break;
            }

            case ZONE: {
                qb.setTables(ZONE_NAME);
                break;
            }
            case ZONE_ID: {
                qb.setTables(ZONE_NAME);
                qb.appendWhere(_ID + " = " + uri.getLastPathSegment());
                break;
            }
            case PAGE: {
                qb.setTables(PAGE_NAME);
                break;
            }
            case PAGE_ID: {
                qb.setTables(PAGE_NAME);
                qb.appendWhere(_ID + " = " + uri.getLastPathSegment());
                break;
            }
            case PAGE_CATEGORY: {
                qb.setTables(PAGE_CATEGORY_NAME);
                break;
            }
            case PAGE_CATEGORY_ID: {
                qb.setTables(PAGE_CATEGORY_NAME);
                qb.appendWhere(_ID + " = " + uri.getLastPathSegment());
                break;
            }
            case FAVORITE: {
                qb.setTables(FAVORITE_NAME);
                break;
            }
            case FAVORITE_ID: {
                qb.setTables(FAVORITE_NAME);
                qb.appendWhere(_ID + " = " + uri.getLastPathSegment());
                break;
            }
            case PAGE_BLOCK: {
                qb.setTables(PAGE_BLOCK_NAME);
                break;
            }
            case FINE: {
                qb.setTables(FINE_NAME);
                break;
            }
            default:
                throw new IllegalArgumentException("Invalid URI: " + uri);
        }

        // The caller's selection and args are passed to the builder's where; the returned cursor
        // comes from the builder run against db, with projection and sortOrder passed through.
        Cursor c = builder.where(selection, selectionArgs).query(db, false, projection, sortOrder, null);
        // Registers the cursor on the request URI so that notifyChange calls from insert and
        // delete can prompt observers of this cursor to reload.
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }
    
    /**
     * Only collection and single-row codes listed below have a MIME type; any other code,
     * including NO_MATCH, throws IllegalArgumentException.
     */
    @Override
    public String getType(Uri uri) {
        switch (uriMatcher.match(uri)) {

            case MAPOBJECT:
                return CONTENT_TYPE + "/parking.db/mapobject";
            case MAPOBJECT_ID:
                return CONTENT_ITEM_TYPE + "/parking/dbmapobject";

            case USER:
                return CONTENT_TYPE + "/parking.db/user";
            case USER_ID:
                return CONTENT_ITEM_TYPE + "/parking/dbuser";

            case CONFIG:
                return CONTENT_TYPE + "/parking.db/config";
            case CONFIG_ID:
                return CONTENT_ITEM_TYPE + "/parking/dbconfig";

            case RESERVATION:
                return CONTENT_TYPE + "/parking.db/reservations";
            case RESERVATION_ID:
                return CONTENT_ITEM_TYPE + "/parking/dbreservations";

            case PAYMENT:
                return CONTENT_TYPE + "/parking.db/payment";
            case PAYMENT_ID:
                return CONTENT_ITEM_TYPE + "/parking/dbpayment";

            case ZONE:
                return CONTENT_TYPE + "/parking.db/zone";
            case ZONE_ID:
                return CONTENT_ITEM_TYPE + "/parking/dbzone";

            case PAGE:
                return CONTENT_TYPE + "/parking.db/pages";
            case PAGE_ID:
                return CONTENT_ITEM_TYPE + "/parking/dbpages";

            case PAGE_CATEGORY:
                return CONTENT_TYPE + "/parking.db/category";
            case PAGE_CATEGORY_ID:
                return CONTENT_ITEM_TYPE + "/parking/dbcategory";
            case FAVORITE:
                return CONTENT_TYPE + "/parking.db/favorite";
            case FAVORITE_ID:
                return CONTENT_ITEM_TYPE + "/parking/dbfavorite";
            case PAGE_BLOCK_ID:
                return CONTENT_ITEM_TYPE + "/parking/dbfine";
            case FINE:
                return CONTENT_TYPE + "/parking.db/fine";
            case FINE_ID:
                return CONTENT_ITEM_TYPE + "/parking/dbfine";
            default:
                throw new IllegalArgumentException("Invalid URI: " + uri);
        }
    }
    
    /**
     * Accepts only collection URIs; a URI ending in an id falls to the default branch and throws.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {

        long id;
        // Returned unchanged when the insert fails.
        Uri newUri = uri;
        switch (uriMatcher.match(uri)) {

            case MAPOBJECT: {
                id = db.insert(MAPOBJECT_NAME, null, values);
                break;
            }

            case USER: {
                id = db.insert(USER_NAME, null, values);
                break;
            }

            case CONFIG: {
                id = db.insert(CONFIG_NAME, null, values);
                break;
            }

            case RESERVATION: {
                id = db.insert(RESERVATION_NAME, null, values);
                break;
            }

            case PAYMENT: {
                id = db.insert(PAYMENT_NAME, null, values);
                break;
            }


            case ZONE: {
                id = db.insert(ZONE_NAME, null, values);
                break;
            }
            case PAGE: {
                id = db.insert(PAGE_NAME, null, values);
                break;
            }
            case PAGE_CATEGORY: {
                id = db.insert(PAGE_CATEGORY_NAME, null, values);
                break;
            }
            case FAVORITE: {
                id = db.insert(FAVORITE_NAME, null, values);
                break;
            }
            case PAGE_BLOCK: {
                id = db.insert(PAGE_BLOCK_NAME, null, values);
                break;
            }
            case FINE: {
                id = db.insert(FINE_NAME, null, values);
                break;
            }
            default:
                throw new IllegalArgumentException("Invalid URI: " + uri);
        }

        if (id > 0) {
            newUri = ContentUris.withAppendedId(uri, id);
            // Notifies on the new row's URI rather than on the collection URI that was passed in.
            getContext().getContentResolver().notifyChange(newUri, null);
        }
        return newUri;
    }
    
    /**
     * Wraps the whole batch in one transaction so all rows are committed together instead of one
     * commit per row.
     */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        db.beginTransaction();
        try {
            // ContentProvider's default bulkInsert calls insert for each value, so each row still
            // goes through the match switch and its own notifyChange.
            super.bulkInsert(uri, values);
            // Reached only if no exception escapes; an exception such as IllegalArgumentException
            // from an unknown URI skips this, and endTransaction then rolls back the rows already
            // inserted.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // Reports the number of ContentValues passed in, not the count of row ids that insert
        // returned.
        return values.length;
    }
    
    /**
     * Puts the id filter ahead of the caller's selection. concatenateWhere gives "(_id = ?) AND
     * (name = ?)" for selection "name = ?" and just "_id = ?" when the selection is null or empty.
     */
    private static String withId(String selection) {
        return DatabaseUtils.concatenateWhere(_ID + " = ?", selection);
    }

    /**
     * Puts the id first so it binds to the first "?" from withId. For zone/5 with args ["A"] the
     * result is ["5", "A"].
     */
    private static String[] withIdArg(Uri uri, String[] selectionArgs) {
        return DatabaseUtils.appendSelectionArgs(new String[]{uri.getLastPathSegment()}, selectionArgs);
    }

    /**
     * Collection URIs delete whatever the caller's selection matches; id URIs also restrict to the
     * row named by the path.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Stays 0 unless the MAPOBJECT_ID branch stores the count returned by db.delete.
        int rowsDeleted = 0;
        int uriType = uriMatcher.match(uri);
        switch (uriType) {
            case MAPOBJECT:
                db.delete(MAPOBJECT_NAME, selection, selectionArgs);
                break;
            case MAPOBJECT_ID:
                // Digits only, because "#" in the pattern matched it, so it can be placed straight
                // into the SQL text.
                String mapObjectId = uri.getLastPathSegment();
                if (selection != null && !selection.isEmpty()) {
                    // For mapobject/12 with selection "x = ?" this becomes "_id = 12 AND x = ?",
                    // and selectionArgs still bind only to the caller's placeholders.
                    selection = "_id = " + mapObjectId + " AND " + selection;
                } else {
                    selection = "_id = "+ mapObjectId;
                }
                rowsDeleted = db.delete(MAPOBJECT_NAME, selection, selectionArgs);
                break;


            case USER:
                db.delete(USER_NAME, selection, selectionArgs);
                break;
            case USER_ID:
                db.delete(USER_NAME, withId(selection), withIdArg(uri, selectionArgs));
                break;


            case CONFIG:
                db.delete(CONFIG_NAME, selection, selectionArgs);
                break;
            case CONFIG_ID:
                db.delete(CONFIG_NAME, withId(selection), withIdArg(uri, selectionArgs));
                break;


            case RESERVATION:
                db.delete(RESERVATION_NAME, selection, selectionArgs);
                break;
            case RESERVATION_ID:
                db.delete(RESERVATION_NAME, withId(selection), withIdArg(uri, selectionArgs));
                break;


            case PAYMENT:
                db.delete(PAYMENT_NAME, selection, selectionArgs);
                break;
            case PAYMENT_ID:
                db.delete(PAYMENT_NAME, withId(selection), withIdArg(uri, selectionArgs));
                break;


            case ZONE:
                db.delete(ZONE_NAME, selection, selectionArgs);
                break;
            case ZONE_ID:
                db.delete(ZONE_NAME, withId(selection), withIdArg(uri, selectionArgs));
                break;

            case PAGE:
                db.delete(PAGE_NAME, selection, selectionArgs);
                break;
            case PAGE_ID:
                db.delete(PAGE_NAME, withId(selection), withIdArg(uri, selectionArgs));
                break;

            case PAGE_CATEGORY:
                db.delete(PAGE_CATEGORY_NAME, selection, selectionArgs);
                break;
            case PAGE_CATEGORY_ID:
                db.delete(PAGE_CATEGORY_NAME, withId(selection), withIdArg(uri, selectionArgs));
                break;
            case FAVORITE:
                db.delete(FAVORITE_NAME, selection, selectionArgs);
                break;
            case FAVORITE_ID:
                db.delete(FAVORITE_NAME, withId(selection), withIdArg(uri, selectionArgs));
                break;
            case PAGE_BLOCK:
                db.delete(PAGE_BLOCK_NAME, selection, selectionArgs);
                break;
            case FINE:
                db.delete(FINE_NAME, selection, selectionArgs);
                break;


            default:
                throw new IllegalArgumentException("Invalid URI: " + uri);
        }
        // Runs after every matched delete, even when no row was removed; unmatched URIs throw
        // before reaching it.
        getContext().getContentResolver().notifyChange(uri, null);
        return rowsDeleted;
    }
    
    /**
     * Only MAPOBJECT_ID writes anything; every other code, including NO_MATCH, returns 0 without
     * touching the database.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int rowsUpdated = 0;
        int uriType = uriMatcher.match(uri);
        switch (uriType) {
            case MAPOBJECT_ID:
                String mapObjectId = uri.getLastPathSegment();
                // Replaces the caller's selection entirely and matches on the "id" column, not
                // "_id". For mapobject/12 the where clause is "id = 12".
                selection = ID + " = " + mapObjectId;
                rowsUpdated = db.update(MAPOBJECT_NAME, values, selection, selectionArgs);
            default:
                break;
        }

        // The number of rows db.update changed, or 0 for any URI other than MAPOBJECT_ID.
        return rowsUpdated;
    }
}
