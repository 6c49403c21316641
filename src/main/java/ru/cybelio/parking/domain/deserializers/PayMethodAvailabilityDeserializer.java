/*
 * Reduces a JSON object to the boolean in its "mobileApp" member and ignores the other members.
 */
package ru.cybelio.parking.domain.deserializers;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.ObjectCodec;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;

public class PayMethodAvailabilityDeserializer extends JsonDeserializer<Boolean> {

    @Override
    public Boolean deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException,
            JsonProcessingException {
        ObjectCodec oc = jp.getCodec();
        JsonNode node = oc.readTree(jp);
        // asBoolean yields false for values Jackson cannot read as a boolean, while the string
        // "true" gives true.
        return node.get("mobileApp").asBoolean();
    }
}
