package ru.cybelio.parking.fitcore.dataprovider;

import java.io.IOException;

/**
 * Абстрактный класс обработчика парсинга данных
 */
public abstract class ResultHandler<T> {

    /**
     * Выполняет парсинг данных в сущность
     *
     * @param entityJson данные в виде {@link String}
     * @return сущность
     * @throws IOException
     */
    public abstract T handleResult(String entityJson) throws IOException;

}
