/*
 * Reads a geometry object's type name and coordinates from JSON into a Center that exposes a
 * single latitude/longitude point. CenterTypeDeserializer records the recognised geometry kind in
 * the static currentType. CoordinateDeserializer then reads currentType to decide how deeply the
 * coordinates are nested. For that reason, type must appear before coordinates in the input, and
 * every parse in the process shares that one value. Each coordinate pair is read as longitude,
 * then latitude.
 */
package ru.cybelio.parking.domain;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.io.IOException;

public class Center {

    /**
     * Shared by all instances and threads. An unrecognised type name does not update it, so it
     * keeps the kind set by the previous object.
     */
    public static int currentType;

    public static final int TYPE_LINE_POINT = 0;
    public static final int TYPE_LINE_STRING = 1;
    public static final int TYPE_LINE_POLYGON = 2;
    public static final int TYPE_UNKNOWN = 3;

    @JsonDeserialize(using = CoordinateDeserializer.class)
    private Location.LocationPoint coordinates;

    @JsonDeserialize(using = CenterTypeDeserializer.class)
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public double getLatitude() {
        return coordinates.getLatitude();
    }

    public double getLongitude() {
        return coordinates.getLongitude();
    }

    public void setCenterCoord(Location.LocationPoint coordinates) {
        this.coordinates = coordinates;
    }

    static class CoordinateDeserializer extends JsonDeserializer<Location.LocationPoint> {

        /**
         * Entered on the opening bracket of coordinates. A bare pair such as [37.6, 55.7] takes
         * the numeric branch. Nested pairs take the struct branch, which steps onto the longitude,
         * reads both numbers and steps onto the pair's closing bracket. Each pair overwrites the
         * previous one, so a line yields its last point and a polygon yields the last point of its
         * first ring.
         */
        @Override
        public Location.LocationPoint deserialize(JsonParser jp, DeserializationContext context) throws IOException, JsonProcessingException {
            // Stays null when the array holds no numbers, e.g. [].
            Location.LocationPoint locationPoints = null;

            // A polygon is nested one level deeper, so this steps onto the first ring's opening
            // bracket before looping over its points.
            if(currentType == TYPE_LINE_POLYGON)
                jp.nextToken();

            while (jp.nextToken() != JsonToken.END_ARRAY) {

                if (jp.getCurrentToken().isStructStart()) {
                    jp.nextToken();
                    locationPoints = getLocationPoint(jp);

                    jp.nextToken();
                } else if (jp.getCurrentToken().isNumeric()) {
                    locationPoints = getLocationPoint(jp);
                }
            }
            // For a polygon, skip any further rings and step onto the outer closing bracket.
            if(currentType == TYPE_LINE_POLYGON)
                while (jp.nextToken() != JsonToken.END_ARRAY)
                    jp.skipChildren();
            return locationPoints;
        }

        /**
         * Expects the parser on the longitude token and leaves it on the latitude token. The
         * LocationPoint constructor takes latitude first.
         */
        private static Location.LocationPoint getLocationPoint(JsonParser jp) throws IOException {
            double longitude = jp.getDoubleValue();
            jp.nextToken();

            double latitude = jp.getDoubleValue();

            return new Location.LocationPoint(latitude, longitude);
        }
    }

    /**
     * Maps the type name case-insensitively to a TYPE_ code, e.g. "polygon" gives 2. Any other
     * name gives TYPE_UNKNOWN.
     */
    static class CenterTypeDeserializer extends JsonDeserializer<Integer> {

        @Override
        public Integer deserialize(JsonParser jp, DeserializationContext context) throws IOException, JsonProcessingException {

            String type = jp.getValueAsString();

            Integer typeCode;

            if (type.equalsIgnoreCase("Point")) {
                typeCode = Center.TYPE_LINE_POINT;
                currentType = Center.TYPE_LINE_POINT;
            } else if (type.equalsIgnoreCase("Polygon")) {
                typeCode = Center.TYPE_LINE_POLYGON;
                currentType = Center.TYPE_LINE_POLYGON;
            } else if (type.equalsIgnoreCase("LineString")) {
                typeCode = Center.TYPE_LINE_STRING;
                currentType = Center.TYPE_LINE_STRING;
            }
            else{
                typeCode = Center.TYPE_UNKNOWN;

            }
            return typeCode;
        }
    }
}
