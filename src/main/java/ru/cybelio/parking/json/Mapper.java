/*
 * Holds one ObjectMapper for the whole app, configured once in the static initialiser;
 * RemoteServiceImpl uses it to write request bodies.
 */
package ru.cybelio.parking.json;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

/**
 * The app's shared JSON mapper. Properties are the fields themselves (accessors are not
 * detected), so a *Json field annotated with a JSON name receives that raw JSON beside its typed
 * twin. Keys without a field are skipped.
 */
public class Mapper {

    /**
     * All accessors are switched off first and fields of any visibility are then switched on, so
     * getters and setters are ignored and private fields are read and written directly.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .setVisibility(PropertyAccessor.ALL, JsonAutoDetect.Visibility.NONE)
            .setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY)
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    /**
     * The same instance for every caller, so changing its settings changes them for the whole app.
     */
    public static ObjectMapper get() {
        return MAPPER;
    }

    /**
     * Parses json into the given type, or throws IOException when it does not fit.
     */
    public static <T> T objectOrThrow(String json, JavaType type) throws IOException {
        return MAPPER.readValue(json, type);
    }
}
