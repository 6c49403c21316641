/*
 * Supplies the Cursor that LocalServiceImpl.getLocalData reads and then closes.
 */
package ru.cybelio.parking.fitcore.localservice;

import android.database.Cursor;

public interface CursorLoader {
    Cursor getCursor();
}
