/*
 * Turns a JSON coordinate array into LocationPoint objects. It accepts either a single [longitude,
 * latitude] pair or an array of such pairs.
 */
package ru.cybelio.parking.domain.deserializers;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import ru.cybelio.parking.domain.Location;

public class CoordinatesDeserializer extends JsonDeserializer<List<Location.LocationPoint>> {

    @Override
    public List<Location.LocationPoint> deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException,
            JsonProcessingException {
        List<Location.LocationPoint> locationPoints = new ArrayList<Location.LocationPoint>();
        // Accepts either a flat [lon, lat] pair or an array of such pairs
        while (jp.nextToken() != JsonToken.END_ARRAY) {
            if (jp.getCurrentToken().isStructStart()) {
                jp.nextToken();
                locationPoints.add(getLocationPoint(jp));
                // Consumes the inner END_ARRAY so the loop condition stops only at the outer one.
                // For example, [[37.6,55.7],[37.7,55.8]] yields two points.
                jp.nextToken();
            } else if (jp.getCurrentToken().isNumeric()) {
                locationPoints.add(getLocationPoint(jp));
            }
        }

        return locationPoints;
    }

    /**
     * Reads longitude at the current token, advances one token to read latitude, then passes both
     * in latitude-first order. For example, [37.6,55.7] gives latitude 55.7 and longitude 37.6.
     */
    private static Location.LocationPoint getLocationPoint(JsonParser jp) throws IOException {
        double longitude = jp.getDoubleValue();
        jp.nextToken();
        double latitude = jp.getDoubleValue();
        return new Location.LocationPoint(latitude, longitude);
    }

}
