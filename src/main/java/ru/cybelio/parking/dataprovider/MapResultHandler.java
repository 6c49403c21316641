/*
 * Parses a JSON string into a HashMap whose key and value types are the two classes given to the
 * constructor, building the map type through the shared Mapper's type factory.
 */
package ru.cybelio.parking.dataprovider;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import ru.cybelio.parking.fitcore.dataprovider.ResultHandler;
import ru.cybelio.parking.json.Mapper;

public class MapResultHandler<T1, T2> extends ResultHandler<Map<T1, T2>> {

    private Class<T1> keyType;
    private Class<T2> valueType;

    public MapResultHandler(Class<T1> keyType, Class<T2> valueType) {
        this.keyType = keyType;
        this.valueType = valueType;
    }

    @Override
    public Map<T1, T2> handleResult(String rawJson) throws IOException {

        // The map type has to be built at runtime because T1 and T2 are erased, so the key and
        // value classes must be passed in.
        Map<T1, T2> map = (Map) Mapper.objectOrThrow(rawJson, Mapper.get().getTypeFactory().constructMapType(HashMap.class,
                keyType, valueType));

        return map;
    }
}
