/*
 * Collects a table and a WHERE clause over chained calls, then hands both to SQLiteDatabase.query.
 * Each clause is wrapped in parentheses so that an OR inside it cannot bind across the joining
 * AND. Arguments pile up in call order and must match the ? placeholders in that same order.
 */
package ru.cybelio.parking.util;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Collects a table (or join) and WHERE clauses with their arguments, joined with AND, and runs
 * the query.
 */
public class SelectionBuilder {

    private String table;
    private final StringBuilder selection = new StringBuilder();
    /**
     * Neither list is reset by query, so a builder used twice keeps adding to the same selection.
     */
    private final List<String> selectionArgs = new ArrayList<>();

    public SelectionBuilder table(String table) {
        this.table = table;
        return this;
    }

    /**
     * An empty selection adds nothing; its arguments are kept in order.
     */
    public SelectionBuilder where(String selection, String... selectionArgs) {
        if (!TextUtils.isEmpty(selection)) {
            // For example, where("a = ?", "1") then where("b = ? OR c = ?", "2", "3") builds (a =
            // ?) AND (b = ? OR c = ?) with arguments 1, 2, 3.
            if (this.selection.length() > 0) {
                this.selection.append(" AND ");
            }
            this.selection.append("(").append(selection).append(")");
        }
        // Arguments are added even when the clause is empty, so they still take part in
        // placeholder order.
        if (selectionArgs != null) {
            this.selectionArgs.addAll(Arrays.asList(selectionArgs));
        }
        return this;
    }

    public Cursor query(SQLiteDatabase db, boolean distinct, String[] columns, String orderBy, String limit) {
        // With no clauses the selection is an empty string, and SQLite then applies no WHERE and
        // returns every row.
        return db.query(distinct, table, columns, selection.toString(),
                selectionArgs.toArray(new String[selectionArgs.size()]), null, null, orderBy, limit);
    }
}
