package ru.cybelio.parking.fitcore.localservice;

import android.database.Cursor;

/**
 * Обработчик курсора, который передается локальному сервису для получения объекта
 *
 * @param <T> класс объекта из курсора
 */
public abstract class ObjectCursorHandler<T> implements CursorHandler<T> {

    public abstract T getEntity(Cursor cursor);

    /**
     * Метод формирования объекта из курсора
     */
    @Override
    public T handleCursor(Cursor cursor) {
        T object = null;
        // Returns null for an empty cursor; when several rows exist, only the first is read.
        if (cursor.getCount() > 0 && cursor.moveToFirst())
            object = getEntity(cursor);
        return object;
    }

}
