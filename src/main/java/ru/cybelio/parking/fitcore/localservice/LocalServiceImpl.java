/*
 * Routes local storage calls. Saving is handed to the given LocalDataHandler. Reading takes a
 * Cursor from a CursorLoader, converts it with a CursorHandler and passes the result to the
 * callback. Deleting goes through the context's ContentResolver.
 */
package ru.cybelio.parking.fitcore.localservice;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class LocalServiceImpl implements LocalService {

    private Context mContext;

    public LocalServiceImpl(Context context) {
        mContext = context;
    }

    /**
     * Вставка локальных данных
     */
    @Override
    public <T> void storeLocalData(T entity, LocalDataHandler<T> localDataHandler) {
        localDataHandler.storeLocalData(entity, localDataHandler);
    }

    /**
     * Загрузка гокальных данных
     */
    @Override
    public <T> void getLocalData(CursorLoader cursorLoader, CursorHandler<T> handler, LocalServiceRequestCallback<T> callback) {
        Cursor cursor = cursorLoader.getCursor();
        T resultAsObject = handler.handleCursor(cursor);
        // The cursor is closed before the callback runs, so the handler must copy out everything
        // it needs; this method never calls onError.
        cursor.close();
        callback.onCompletion(resultAsObject);
    }

    /**
     * Удаление локальных данных
     */
    @Override
    public void removeLocalData(Uri url, String where, String[] params) {
        ContentResolver contentResolver = mContext.getContentResolver();
        contentResolver.delete(url, where, params);
    }


}
