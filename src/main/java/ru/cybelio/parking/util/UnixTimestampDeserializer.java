/*
 * Jackson deserializer that reads a JSON value as a long and wraps it in a Date, taking the number
 * as milliseconds since the epoch.
 */
package ru.cybelio.parking.util;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.Date;

/**
 * Reads a timestamp number into a Date. The server sends epoch milliseconds, as the local
 * database stores them.
 */
public class UnixTimestampDeserializer extends JsonDeserializer<Date> {

    @Override
    public Date deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException,
            JsonProcessingException {
        // getValueAsLong also parses numeric text; text that is not a number yields 0 and
        // therefore the epoch instant instead of an error.
        return new Date(jp.getValueAsLong());
    }
}
