/*
 * Generic mutable box for one loaded entity of type T, which stays null until setEntity runs.
 */
package ru.cybelio.parking.fitcore.dataprovider;

/**
 * Container of the entity a data provider loaded.
 */
public class ResponseEntity<T> {

    private T entity;

    public T getEntity() {
        return entity;
    }

    public void setEntity(T entity) {
        this.entity = entity;
    }
}
