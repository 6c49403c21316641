package ru.cybelio.parking.fitcore.dataprovidererror;

/**
 * Родительский класс для ошибок получения удаленных сущностей
 */
public class EntityDataProviderError extends Error {

    /**
     * Extends Error rather than Exception, so callers need not declare or catch it.
     */
    public EntityDataProviderError() {
        super();
    }

    public EntityDataProviderError(String detailMessage) {
        super(detailMessage);
    }

}
