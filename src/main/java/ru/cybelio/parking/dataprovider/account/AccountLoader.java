package ru.cybelio.parking.dataprovider.account;

import android.content.Context;
import android.database.Cursor;

import ru.cybelio.parking.fitcore.localservice.CursorLoader;
import ru.cybelio.parking.provider.user.UserContract;

/**
 * Returns the whole user table. AccountCursorHandler keeps only the last row.
 */
public class AccountLoader implements CursorLoader {

    Context context;
    public AccountLoader(Context context) {
        this.context = context;
    }

    @Override
    public Cursor getCursor() {
        // A null projection returns all columns and a null selection returns all rows. The caller
        // owns the cursor, and the query may return null.
        Cursor cursor = context.getContentResolver().query(
                UserContract.CONTENT_URI,   // The content URI of the user table
                null,                             // The columns to return for each row
                null,                    // Selection criteria
                null,                     // Selection arguments
                null);
        return cursor;
    }
}
