package ru.cybelio.parking.fitcore.localservice;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * Обработчик курсора, который передается локальному сервису для получения набора данных
 *
 * @param <T> класс объекта из курсора
 */
public abstract class ListCursorHandler<T> implements CursorHandler<List<T>> {

    /**
     * Метод создания объекта
     */
    public abstract T getEntity(Cursor cursor);

    /**
     * Метод для формированния объекта из курсора
     *
     * @param cursor - набор данных
     * @return - список объектов
     */
    @Override
    public List<T> handleCursor(Cursor cursor) {
        List<T> listEntity = new ArrayList<>();

        // An empty cursor gives an empty list, never null.
        if (cursor.getCount() > 0) {
            // Starting from the initial position, moveToNext visits every row, so getEntity must
            // not move the cursor itself.
            while (cursor.moveToNext()) {
                T object = getEntity(cursor);
                listEntity.add(object);
            }
        }

        return listEntity;
    }
}
