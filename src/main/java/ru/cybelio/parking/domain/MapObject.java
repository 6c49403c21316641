/*
 * Describes one map object, a parking or a parkomat, filled by Jackson from server JSON with
 * custom deserializers for the address and the object type, and with the zone, spaces and location
 * JSON properties bound to raw string fields. A composite string id "<_id>_<type>" is built from
 * the numeric id and the type, and getParkingId and setId parse that form back. Display helpers
 * turn the zone, category, number and spaces into Russian UI text, and the distance helpers
 * combine the Location with the last known position from Storage. Parcelling carries only a subset
 * of the fields.
 */
package ru.cybelio.parking.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.ObjectCodec;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.io.IOException;

import org.jetbrains.annotations.Nullable;

import ru.cybelio.parking.domain.deserializers.JsonStringDeserializer;
import ru.cybelio.parking.helper.GeolocationHelper;

/**
 * Класс объекта карты
 */
public class MapObject implements Parcelable {
    public static final int TYPE_PARKING = 0;
    public static final int TYPE_PARKOMAT = 1;
    public static final int TYPE_UNKNOWN = 2;

    /**
     * Jackson builds this as "street, house" from the address object.
     */
    @JsonDeserialize(using = AddressDeserializer.class)
    private String address;
    private int category;
    private String description;
    private Location location;
    private Spaces spaces;
    @JsonDeserialize(using = MapObjectTypeDeserializer.class)
    private int objectType;
    /**
     * Parkomat number; nullable, and getTitleText shows a parkomat title only when it is set.
     */
    private Integer number;
    /**
     * The JSON "zone" property is bound here as a string through JsonStringDeserializer; the Zone
     * object field below is filled through setZone or from a parcel.
     */
    @JsonProperty("zone")
    @JsonDeserialize(using = JsonStringDeserializer.class)
    private String zoneJson;
    @JsonProperty("photoUrl")
    private String photoUrlJson;
    /**
     * Built once by getId; setId does not reset it.
     */
    private String cachedId;
    @JsonProperty("favorite_title")
    private String favoriteTitle;
    @JsonProperty("_id")
    private int _id;
    @JsonProperty("city")
    private String city;
    private Zone zone;
    /**
     * Favourite flag kept as an int, as it arrives under "is_favorite".
     */
    @JsonProperty("is_favorite")
    private int isFavorite;
    @JsonProperty("spaces")
    @JsonDeserialize(using = JsonStringDeserializer.class)
    private String spacesJson;
    private String categoryName;
    /**
     * LocationDeserializer keeps the raw JSON text of "location"; the Location object field is
     * filled separately through setLocation or from a parcel.
     */
    @JsonProperty("location")
    @JsonDeserialize(using = LocationDeserializer.class)
    private String locationJson;
    private Center center;





    /**
     * Takes the part of getId before the first underscore, so "42_1" gives 42; getId builds the id
     * from the int _id, so that part is always numeric.
     */
    public int getParkingId() {
        int id = 0;
        if (getId() != null) {
            String[] splitedId = getId().split("_");
            if (splitedId != null && splitedId.length > 0) {
                id = Integer.parseInt(splitedId[0]);
            }
        }
        return id;
    }

    public String getSpacesJson() {
        return spacesJson;
    }

    public void setSpacesJson(String spacesJson) {
        this.spacesJson = spacesJson;
    }

    public String getCategoryName()
    {
        return categoryName;
    }

    public void setCategoryName(String categoryName){
        this.categoryName = categoryName;
    }


    public Center getCenter() {
        return center;
    }

    public void setCenter(Center center) {
        this.center = center;
    }

    /**
     * Joins _id and objectType with an underscore, for example _id 42 and TYPE_PARKOMAT give
     * "42_1".
     */
    public String getId() {
        if (cachedId == null) {
            cachedId = String.format("%s_%s", _id, objectType);
        }

        return cachedId;
    }

    /**
     * Expects "<int>_<int>": "42_1" sets _id 42 and objectType 1. A string without an underscore
     * fails on splitedId[1] with ArrayIndexOutOfBoundsException, and a non-numeric part throws
     * NumberFormatException.
     */
    public void setId(String id) {
        if (id != null) {
            String[] splitedId = id.split("_");
            if (splitedId != null && splitedId.length > 0) {
                _id = Integer.parseInt(splitedId[0]);
                objectType = Integer.parseInt(splitedId[1]);
            }
        }
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public String getLocationJson() {
        return locationJson;
    }

    public void setLocationJson(String locationJson) {
        this.locationJson = locationJson;
    }

    /**
     * Returns one of the TYPE_ constants as set by MapObjectTypeDeserializer, setType or setId.
     */
    public int getType() {
        return objectType;
    }

    public void setType(int type) {
        this.objectType = type;
    }

    @Nullable
    public Zone getZone() {
        return zone;
    }

    public void setZone(Zone zone) {
        this.zone = zone;
    }

    public String getZoneJson() {
        return zoneJson;
    }

    public void setZoneJson(String zoneJson) {
        this.zoneJson = zoneJson;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(final String address) {
        this.address = address;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public Integer getNumber() {
        return number;
    }

    public void setNumber(final Integer number) {
        this.number = number;
    }

    public void setSpaces(final Spaces spaces) {
        this.spaces = spaces;
    }

    public String getPhotoUrlJson() {
        return photoUrlJson;
    }

    public void setPhotoUrlJson(String photoUrlJson) {
        this.photoUrlJson = photoUrlJson;
    }

    /**
     * With no spaces object the total is 0, while ratio and free come back as null.
     */
    public int getTotalSpaces() {
        return spaces != null ? spaces.getTotal() : 0;
    }

    @Nullable
    public Integer getSpacesRatio() {
        return spaces != null ? spaces.getRatio() : null;
    }

    @Nullable
    public Integer getFreeSpaces() {
        return spaces != null ? spaces.getFree() : null;
    }

    /**
     * Gives 0 only when spaces is absent; when spaces exists but has no forDisabled value, the
     * result is null.
     */
    public Integer getSpaceDisabled() {
        return spaces != null ? spaces.getForDisabled() : Integer.valueOf(0);
    }

    /**
     * Requires a zone with a non-null type that is not Zone.TYPE_UNKNOWN.
     */
    public boolean hasValidZone() {
        return zone != null && zone.getType() != null && !zone.getType().equals(Zone.TYPE_UNKNOWN);
    }

    /**
     * For parkings with a valid zone it gives " № " plus the zone number; otherwise it gives the
     * category line, which reads "null" when categoryName is unset. Parkomats with a number give,
     * for example, "Паркомат № 7". Any other type, or a parkomat without a number, gives null.
     */
    @Nullable
    public String getTitleText() {
        String result = null;
        if (objectType == TYPE_PARKING) {
            result = hasValidZone() ? String.format(" № %s", zone.getNumber()) : String.format("Категория: %s", categoryName);
        } else if (objectType == TYPE_PARKOMAT && number != null) {
            result = String.format("Паркомат № %d", number);
        }
        
        return result;
    }

    /**
     * Only parkings with a positive total get text: total 50 and free 12 give "Мест 50/12", and an
     * unknown free count gives "Мест 50".
     */
    @Nullable
    public String getSpacesText() {
        String result = null;
        if (objectType == TYPE_PARKING && spaces != null && spaces.getTotal() > 0) {
            if (spaces.free == null) {
                result = String.format("Мест %d", spaces.total);
            } else {
                result = String.format("Мест %d/%d", spaces.total, spaces.free);
            }
        }

        return result;
    }

    /**
     * Returns an empty string, not null, when nothing applies. The total/free line is built first
     * and the disabled-spaces line is appended after a newline, so total 0 with forDisabled 3
     * yields text that begins with "\n".
     */
    @Nullable
    public String getSpacesTextForParkingInfo() {
        String res = "";

        if (objectType == TYPE_PARKING && spaces != null) {
            if (spaces.getTotal() > 0) {
                if (spaces.free == null){
                    res = String.format("Мест: %d", spaces.total);
                }else{
                    res = String.format("Мест: всего (%d), свободно(%d) ",spaces.total, spaces.free);
                }
            }
            if ((spaces.forDisabled != null) && (spaces.forDisabled > 0)) {
                res += String.format("\nМест для инвалидов: %d", spaces.forDisabled);
            }
        }
        return res;
    }

    @Nullable
    public String getAddressDistance() {

        return getDistanceToCurrentLocationString();
    }
    
    @Nullable
    public String getDistanceToCurrentLocationString() {
        Double distance = getDistanceToCurrentLocation();
        return distance != null ? GeolocationHelper.getPreparedDistanceString(distance) : null;
    }
    
    /**
     * Null when Storage has no last known location, when location is unset, or when it has no
     * center point; otherwise the two framework locations go to GeolocationHelper.getDistance.
     */
    @Nullable
    public Double getDistanceToCurrentLocation() {
        android.location.Location currentMapObjectLocation = null;
        android.location.Location lastKnownLocation = Storage.getInstance().getLastKnownLocation();

        if (location != null) {
            currentMapObjectLocation = location.getFrameworkLocationObject();

        } 
        return lastKnownLocation != null && currentMapObjectLocation != null 
                ? GeolocationHelper.getDistance(lastKnownLocation, currentMapObjectLocation) : null;
    }

    /**
     * Same as getId, so it also fills cachedId.
     */
    @Override
    public String toString() {
        return String.valueOf(getId());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes only _id, address, category, description, location, spaces, objectType, number, zone
     * and photoUrlJson, in an order the Parcel constructor must follow exactly. The JSON strings,
     * favourite data, city, category name, center and cached id are not carried; getId rebuilds
     * the id from _id and objectType. writeValue keeps a null number as null.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeInt(this._id);
        dest.writeString(this.address);
        dest.writeInt(this.category);
        dest.writeString(this.description);
        dest.writeParcelable(this.location, 0);
        dest.writeParcelable(this.spaces, 0);
        dest.writeInt(this.objectType);
        dest.writeValue(this.number);
        dest.writeParcelable(this.zone, 0);
        dest.writeString(this.photoUrlJson);
    }

    public MapObject() {
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them.
     */
    protected MapObject(final Parcel in) {
        this._id = in.readInt();
        this.address = in.readString();
        this.category = in.readInt();
        this.description = in.readString();
        this.location = in.readParcelable(Location.class.getClassLoader());
        this.spaces = in.readParcelable(Spaces.class.getClassLoader());
        this.objectType = in.readInt();
        this.number = (Integer) in.readValue(Integer.class.getClassLoader());
        this.zone = in.readParcelable(Zone.class.getClassLoader());
        this.photoUrlJson = in.readString();
    }

    public static final Parcelable.Creator<MapObject> CREATOR = new Parcelable.Creator<MapObject>() {
        @Override
        public MapObject createFromParcel(final Parcel source) {
            return new MapObject(source);
        }

        @Override
        public MapObject[] newArray(final int size) {
            return new MapObject[size];
        }
    };

    /**
     * Space counts for a parking; unknown JSON keys are ignored, total defaults to 0 and the
     * others stay null when absent.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Spaces implements Parcelable {
        private int total;
        private Integer ratio;
        private Integer free;
        private Integer forDisabled;

        public int getTotal() {
            return total;
        }

        public Integer getRatio() {
            return ratio;
        }

        public Integer getFree() {
            return free;
        }

        public Integer getForDisabled() {
            return forDisabled;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
            // Nullable counts go through writeValue so that a null survives the round trip; the
            // constructor reads them in this same order.
            dest.writeInt(this.total);
            dest.writeValue(this.ratio);
            dest.writeValue(this.free);
            dest.writeValue(this.forDisabled);
        }

        public Spaces() {
        }

        protected Spaces(final Parcel in) {
            this.total = in.readInt();
            this.ratio = (Integer) in.readValue(Integer.class.getClassLoader());
            this.free = (Integer) in.readValue(Integer.class.getClassLoader());
            this.forDisabled = (Integer) in.readValue(Integer.class.getClassLoader());
        }

        public static final Creator<Spaces> CREATOR = new Creator<Spaces>() {
            @Override
            public Spaces createFromParcel(final Parcel source) {
                return new Spaces(source);
            }

            @Override
            public Spaces[] newArray(final int size) {
                return new Spaces[size];
            }
        };
    }

    /**
     * Case-insensitive: "parkings" gives TYPE_PARKING, "parkomats" gives TYPE_PARKOMAT, and
     * anything else gives TYPE_UNKNOWN.
     */
    static class MapObjectTypeDeserializer extends JsonDeserializer<Integer> {

        @Override
        public Integer deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException, JsonProcessingException {
            String value = jp.getValueAsString();
            return value.equalsIgnoreCase("parkings") ? TYPE_PARKING : value.equalsIgnoreCase("parkomats") ? TYPE_PARKOMAT : TYPE_UNKNOWN;
        }
    }

    /**
     * Reads the whole address object as a tree; a JSON null street or house becomes an empty
     * string, so {"street":"Main","house":null} gives "Main, ".
     */
    static class AddressDeserializer extends JsonDeserializer<String> {

        @Override
        public String deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException, JsonProcessingException {
            ObjectCodec oc = jp.getCodec();
            JsonNode node = oc.readTree(jp);
            String street = node.get("street").asText("");
            String house = node.get("house").asText("");

            return String.format("%s, %s", street, house);
        }
    }

    /**
     * Re-serializes the whole "location" subtree, whatever its shape, into compact JSON text.
     */
    static class LocationDeserializer extends JsonDeserializer<String> {

        @Override
        public String deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException, JsonProcessingException {
            String location = jp.readValueAsTree().toString();
            return location;
        }
    }


    /**
     * Builds "<_id>_<type>" from an object's "_id" and "type" values, the same shape getId
     * produces.
     */
    static class IdDeserializer extends JsonDeserializer<String> {

        @Override
        public String deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException, JsonProcessingException {
            ObjectCodec oc = jp.getCodec();
            JsonNode node = oc.readTree(jp);
            String id = node.get("_id").asText("");
            String type = node.get("type").asText("");

            return String.format("%s_%s", id, type);
        }
    }

    /**
     * Keeps only the "ru" text of a localized description object.
     */
    static class DescriptionDeserializer extends JsonDeserializer<String> {

        @Override
        public String deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException, JsonProcessingException {
            ObjectCodec oc = jp.getCodec();
            JsonNode node = oc.readTree(jp);

            return node.get("ru").asText("");
        }
    }

    public String getFavoriteTitle() {
        return favoriteTitle;
    }

    public void setFavoriteTitle(String favoriteTitle) {
        this.favoriteTitle = favoriteTitle;
    }

    public int getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(int isFavorite) {
        this.isFavorite = isFavorite;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
