/*
 * Abstract ResultHandler subtype that adds no members of its own.
 */
package ru.cybelio.parking.dataprovider;

import ru.cybelio.parking.fitcore.dataprovider.ResultHandler;

public abstract class AsyncResultHandler<T> extends ResultHandler<T> {
}
