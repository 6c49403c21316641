/*
 * Describes the pages table, whose rows point to a parent page through the parent column and so
 * form a tree. It gives selections for the children of a given parent, for pages with no parent
 * and for one page by id, alongside the usual URI, MIME types, the 70/71 code pair and column
 * names.
 */
package ru.cybelio.parking.provider.pages;

import android.content.ContentResolver;
import android.net.Uri;

import ru.cybelio.parking.provider.common.Contract;

/**
 * Класс-контракт для получения доступа к таблице pages.
 */

public class PagesContract extends Contract {
    public static final Uri CONTENT_URI = Uri.parse("content://ru.vladimirparking.provider/pages");

    public static final String TABLE = "pages";

    public static final int LIST = 70;
    public static final int ITEM = 71;

    public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/parking.db/" + TABLE;
    public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/parking/db" + TABLE;

    /**
     * The parent id goes in selectionArgs. For pages without a parent, use PAGES_PARENT_NULL
     * instead, because parent = NULL never matches in SQL.
     */
    public static final String PAGES_PARENT = TABLE + "." + Columns.PARENT + " =?";
    public static final String PAGES_PARENT_NULL = TABLE + "." + Columns.PARENT + " IS NULL";
    public static final String PAGE_ID = TABLE + "." + Columns.ID + " =?";

    public class Columns {
        public static final String _ID = "_id";
        public static final String ID = "id";
        /**
         * Stored as page_index, because INDEX on its own is an SQL keyword.
         */
        public static final String INDEX = "page_index";
        
        public static final String NAME = "name";
        public static final String TYPE = "type";
        public static final String TITLE = "title";
        public static final String CONTENT = "content";
        public static final String URL = "url";

        public static final String PARENT = "parent";
        public static final String CHILDREN = "children";
    }
}
