/*
 * Holds one geometry read by Jackson, a type name mapped to an int constant plus a coordinate
 * list, and derives a single representative point from it. LocationTypeDeserializer writes the
 * static currentType and CoordinatesDeserializer reads it to know whether the coordinates have an
 * extra polygon nesting level, so "type" must be parsed before "coordinates" in each object.
 * getCenterPoint picks the first point or, for a line string, the point halfway along its length,
 * and getFrameworkLocationObject caches that point as an android.location.Location. Parcelling
 * carries only the type and the points.
 */
package ru.cybelio.parking.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class Location implements Parcelable {

    public static final int TYPE_LINE_POINT = 0;
    public static final int TYPE_LINE_STRING = 1;
    public static final int TYPE_LINE_POLYGON = 2;
    public static final int TYPE_UNKNOWN = 3;
    /**
     * The type most recently parsed by LocationTypeDeserializer, shared by every instance and
     * every parse rather than stored per object.
     */
    public static int currentType;
    /**
     * Built lazily from the center point; Jackson ignores it and it is not parcelled, so an
     * unparcelled copy rebuilds it on first use.
     */
    @JsonIgnore
    private android.location.Location frameworkLocationObject;
    @JsonDeserialize(using = LocationTypeDeserializer.class)
    private int type;
    @JsonDeserialize(using = CoordinatesDeserializer.class)
    private List<LocationPoint> coordinates;

    public int getType() {
        return type;
    }

    public List<LocationPoint> getCoordinates() {
        return coordinates;
    }

    /**
     * Returns null for a null or empty list; a LineString gets its distance midpoint, and every
     * other type, unknown included, gets the first parsed point. A single-point LineString also
     * yields null, because getLineCenter has no segment to walk.
     */
    @Nullable
    public LocationPoint getCenterPoint() {
        LocationPoint locationPoint = null;
        if(coordinates != null && coordinates.size() != 0){
            switch (type){
                case TYPE_LINE_STRING:
                    locationPoint = getLineCenter();
                    break;
                case TYPE_LINE_POINT:
                    locationPoint = coordinates.get(0);
                    break;
                case TYPE_LINE_POLYGON:
                    locationPoint = coordinates.get(0);
                    break;
                default:
                    locationPoint = coordinates.get(0);
                    break;
            }
        }
        return locationPoint;
    }

    /**
     * Created once and reused on later calls; while the center point is null nothing is cached, so
     * each call tries again.
     */
    @Nullable
    public android.location.Location getFrameworkLocationObject() {
        if (frameworkLocationObject == null) {
            LocationPoint locationPoint = getCenterPoint();
            if (locationPoint != null) {
                android.location.Location location = new android.location.Location("fake");
                location.setLatitude(locationPoint.getLatitude());
                location.setLongitude(locationPoint.getLongitude());
                frameworkLocationObject = location;
            }
        }
        return frameworkLocationObject;
    }

    /**
     * Two passes: the first sums segment lengths in whole metres, the second walks the segments
     * again until the one holding half that length and interpolates inside it. Example: segments
     * of 100 m and 300 m give sum 400 and target 200; the first segment leaves sum at 100, and the
     * second gives percent (200-100)/300, about 0.33, a third of the way from its start.
     */
    private LocationPoint getLineCenter() {

        int sum = 0;
        for (int i = 0; i < coordinates.size() - 1; i++) {
            LocationPoint locationPoint1 = coordinates.get(i);
            LocationPoint locationPoint2 = coordinates.get(i + 1);
            sum += locationPoint1.distanceTo(locationPoint2);
        }

        // Integer halving, so an odd total such as 401 gives 200.
        int targetDistance = sum / 2;

        sum = 0;
        LocationPoint centerPoint = null;
        for (int i = 0; i < coordinates.size() - 1 && centerPoint == null; i++) {
            LocationPoint locationPoint1 = coordinates.get(i);
            LocationPoint locationPoint2 = coordinates.get(i + 1);
            int lineDistance = locationPoint1.distanceTo(locationPoint2);
            // Strict less-than: when the target lands exactly on a vertex, the following segment
            // is chosen with percent 0, which returns that vertex.
            if (sum + lineDistance < targetDistance) {
                sum += lineDistance;
            } else {
                double percent = (targetDistance - sum) / (double) lineDistance; // [0; 1]
                centerPoint = getSegmentPoint(locationPoint1, locationPoint2, percent);
            }
        }

        return centerPoint;
    }

    /**
     * Interpolates latitude and longitude linearly in degrees; percent 0 gives point1 and 1 gives
     * point2.
     */
    private LocationPoint getSegmentPoint(LocationPoint point1, LocationPoint point2, double percent) {
        double newLatitude = point1.latitude + (point2.latitude - point1.latitude) * percent;
        double newLongitude = point1.longitude + (point2.longitude - point1.longitude) * percent;
        return new LocationPoint(newLatitude, newLongitude);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Location(Parcel) constructor: type first, then the typed
        // point list.
        dest.writeInt(this.type);
        dest.writeTypedList(this.coordinates);
    }

    public Location() {
    }

    /**
     * Reads in the order writeToParcel wrote.
     */
    protected Location(Parcel in) {
        this.type = in.readInt();
        this.coordinates = in.createTypedArrayList(LocationPoint.CREATOR);
    }

    public static final Parcelable.Creator<Location> CREATOR = new Parcelable.Creator<Location>() {
        @Override
        public Location createFromParcel(Parcel source) {
            return new Location(source);
        }

        @Override
        public Location[] newArray(int size) {
            return new Location[size];
        }
    };

    /**
     * Starts with the parser on the opening bracket of "coordinates". A Point such as [37.6, 55.7]
     * is read through the numeric branch; a LineString [[a,b],[c,d]] through the nested-array
     * branch, one pair per inner array; a Polygon first steps one level deeper so that only its
     * first ring is read.
     */
    static class CoordinatesDeserializer extends JsonDeserializer<List<LocationPoint>> {

        @Override
        public List<LocationPoint> deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException, JsonProcessingException {
            List<LocationPoint> locationPoints = new ArrayList<>();
            // Polygon coordinates carry one more bracket level, so this moves into the first ring
            // before the loop.
            if (currentType == TYPE_LINE_POLYGON) {
                jp.nextToken();
            }
            while (jp.nextToken() != JsonToken.END_ARRAY) {
                // A nested array is one [lng, lat] pair: step onto its first number, read both
                // numbers, then step onto the pair's closing bracket.
                if (jp.getCurrentToken().isStructStart()) {
                    jp.nextToken();
                    locationPoints.add(getLocationPoint(jp));
                    jp.nextToken();
                } else if (jp.getCurrentToken().isNumeric()) {
                    locationPoints.add(getLocationPoint(jp));
                }
            }
            // For a polygon, skip any further rings and step onto the outer closing bracket.
            if (currentType == TYPE_LINE_POLYGON)
                while (jp.nextToken() != JsonToken.END_ARRAY)
                    jp.skipChildren();
            return locationPoints;
        }

        /**
         * Expects the parser on the first of two numbers and leaves it on the second; the first is
         * longitude and the second latitude, so they are swapped into the (latitude, longitude)
         * constructor.
         */
        private static LocationPoint getLocationPoint(JsonParser jp) throws IOException {
            double lng = jp.getDoubleValue();
            jp.nextToken();
            double lat = jp.getDoubleValue();
            return new LocationPoint(lat, lng);
        }

    }

    /**
     * A latitude/longitude pair in degrees, parcelled as two doubles.
     */
    public static class LocationPoint implements Parcelable {
        private double latitude;
        private double longitude;

        public LocationPoint(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        /**
         * Location.distanceBetween puts the distance in metres into results[0], and Math.round
         * turns it into whole metres, so 12.5 becomes 13.
         */
        public int distanceTo(LocationPoint locationPoint) {
            float[] results = new float[1];
            android.location.Location.distanceBetween(latitude, longitude, locationPoint.latitude, locationPoint.longitude, results);

            return Math.round(results[0]);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Order must match the private Parcel constructor below.
            dest.writeDouble(this.latitude);
            dest.writeDouble(this.longitude);
        }

        private LocationPoint(Parcel in) {
            this.latitude = in.readDouble();
            this.longitude = in.readDouble();
        }

        public static final Parcelable.Creator<LocationPoint> CREATOR = new Parcelable.Creator<LocationPoint>() {
            @Override
            public LocationPoint createFromParcel(Parcel source) {
                return new LocationPoint(source);
            }

            @Override
            public LocationPoint[] newArray(int size) {
                return new LocationPoint[size];
            }
        };
    }

    /**
     * Compares case-insensitively: "point", "POLYGON" and "LineString" map to their constants, any
     * other string maps to TYPE_UNKNOWN, and every branch also records the result in currentType
     * for the coordinate parser.
     */
    static class LocationTypeDeserializer extends JsonDeserializer<Integer> {

        @Override
        public Integer deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException, JsonProcessingException {
            String value = jp.getValueAsString();
            int type;
            if (value.equalsIgnoreCase("Point")) {
                type = TYPE_LINE_POINT;
                currentType = type;
            } else if (value.equalsIgnoreCase("Polygon")) {
                type = TYPE_LINE_POLYGON;
                currentType = type;
            } else if (value.equalsIgnoreCase("LineString")) {
                type = TYPE_LINE_STRING;
                currentType = type;
            } else {
                type = TYPE_UNKNOWN;
                currentType = type;
            }
            return type;
        }
    }

}
