package ru.cybelio.parking.fitcore.localservice;

import android.database.Cursor;

/**
 * Обработчик курсора, который передается локальному сервису для получения какого-либо объекта
 *
 * @param <T> класс данных для хранения
 */
public interface CursorHandler<T> {
    /**
     * The cursor is passed in open, and LocalServiceImpl closes it after this call returns.
     */
    T handleCursor(Cursor cursor);
}
