/*
 * Keeps any JSON value as its serialized text instead of binding it. Zone uses this to store
 * prices and parse them later in getPrices.
 */
package ru.cybelio.parking.domain.deserializers;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;

public class JsonStringDeserializer extends JsonDeserializer<String> {
    @Override
    public String deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException,
            JsonProcessingException {
        String json = jp.readValueAsTree().toString();
        return json;
    }
}
