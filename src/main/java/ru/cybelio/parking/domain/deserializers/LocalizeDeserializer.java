/*
 * Jackson deserializer for String fields that first reads the whole value as a tree and then picks
 * the text out of it, so a single field can accept either shape of input.
 */
package ru.cybelio.parking.domain.deserializers;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.ObjectCodec;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;

/**
 * Reads a localized text: the "ru" entry of an object such as {"ru": "..."}, or a plain string
 * as it is.
 */
public class LocalizeDeserializer extends JsonDeserializer<String> {

    @Override
    public String deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException,
            JsonProcessingException {
        ObjectCodec oc = jp.getCodec();
        // Reading the full tree consumes the value whatever its shape, leaving the parser just
        // past it.
        JsonNode node = oc.readTree(jp);
        if (node.isObject()) {
            // An object without a "ru" key gives null here, so the method returns null.
            node = node.get("ru");
        }
        // asText gives a string node's text and a number node's digits as text, so {"ru": 5}
        // yields "5".
        return node != null ? node.asText() : null;
    }
}
