/*
 * Parses a raw JSON string into one object of the class given at construction.
 */
package ru.cybelio.parking.dataprovider;

import java.io.IOException;

import ru.cybelio.parking.fitcore.dataprovider.ResultHandler;
import ru.cybelio.parking.json.Mapper;

/**
 * Turns a JSON value into an object of the given type.
 */
public class ObjectResultHandler<T> extends ResultHandler<T> {

    private Class<T> type;

    public ObjectResultHandler(Class<T> type) {
        this.type = type;
    }

    @Override
    public T handleResult(String rawJson) throws IOException {
        // The type is rebuilt from the class on every call. Any parse failure leaves through the
        // declared IOException.
        return Mapper.objectOrThrow(rawJson, Mapper.get().getTypeFactory().constructType(type));
    }
}
