/*
 * Parses a raw JSON string into a List whose elements are mapped to the element class given at
 * construction.
 */
package ru.cybelio.parking.dataprovider;

import java.io.IOException;
import java.util.List;

import ru.cybelio.parking.fitcore.dataprovider.ResultHandler;
import ru.cybelio.parking.json.Mapper;

/**
 * Turns a JSON array into a list of the given element type.
 */
public class ListResultHandler<T> extends ResultHandler<List<T>> {

    private Class<T> elementType;

    public ListResultHandler(Class<T> elementType) {
        this.elementType = elementType;
    }

    @Override
    public List<T> handleResult(String rawJson) throws IOException {
        // The element class is passed explicitly because the T in List<T> is erased at run time.
        // Without the built collection type, the mapper would have no way to know what each
        // element should become.
        return Mapper.objectOrThrow(rawJson, Mapper.get().getTypeFactory().constructCollectionType(List.class, elementType));
    }
}
