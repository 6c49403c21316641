/*
 * Models a parking zone that Jackson reads from JSON and that Android components pass around as a
 * Parcelable. The prices and location values arrive as raw JSON text, kept in pricesJson and
 * locationJson. getPrices turns the price text into a cached list of Price objects on demand, and
 * getPricePerHour picks one entry from that list by vehicle type. Each Price wraps a PriceItem
 * whose max value is the amount used, in kopecks. writeToParcel and the Parcel constructor must
 * write and read the same fields in the same order.
 */
package ru.cybelio.parking.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.ObjectCodec;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.Nullable;

import ru.cybelio.parking.dataprovider.ListResultHandler;
import ru.cybelio.parking.domain.deserializers.JsonStringDeserializer;

public class Zone implements Parcelable{
    /**
     * getType keeps only TYPE_SIMPLE and TYPE_GATED and replaces any other value with
     * TYPE_UNKNOWN.
     */
    public static String TYPE_SIMPLE = "simple";
    public static String TYPE_GATED = "gated";
    public static String TYPE_UNKNOWN = "unknown";

    @JsonProperty("_id")
    private int id;
    private String number;
    private String description;
    /**
     * Parsed form of pricesJson, either set directly or filled lazily by getPrices. A null or
     * empty list makes getPrices try parsing again.
     */
    private List<Price> prices;
    private String type;

    /**
     * The JSON "prices" value is bound here as raw text through JsonStringDeserializer instead of
     * as objects, and getPrices parses it later.
     */
    @JsonProperty("prices")
    @JsonDeserialize(using = JsonStringDeserializer.class)
    private String pricesJson;

    private Location location;

    /**
     * The JSON "location" value is kept as raw text, produced by LocationDeserializer.
     */
    @JsonProperty("location")
    @JsonDeserialize(using = LocationDeserializer.class)
    private String locationJson;

    /**
     * Reads a whole JSON object and returns the text of its "ru" member, or an empty string when
     * that member is a JSON null.
     */
    static class DescriptionDeserializer extends JsonDeserializer<String> {
        @Override
        public String deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException,
                JsonProcessingException {
            ObjectCodec oc = jp.getCodec();
            JsonNode node = oc.readTree(jp);
            return node.get("ru").asText("");
        }
    }

    static class LocationDeserializer extends JsonDeserializer<String> {
        @Override
        public String deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException,
                JsonProcessingException {
            // Serializes the whole subtree at the current token back to JSON, so an object or
            // array comes back as its compact JSON string.
            String location = jp.readValueAsTree().toString();
            return location;
        }
    }

    public int getId() {
        return id;
    }

    public String getNumber() {
        return number;
    }

    public String getDescription() {
        return description;
    }

    @Nullable
    public List<Price> getPrices() {
        // Parse the raw prices JSON on first access when no parsed list is present
        if (prices == null || prices.size() == 0) {
            // With no raw JSON either, the existing null or empty list is returned unchanged,
            // which is why the result is nullable.
            if (pricesJson != null) {
                ListResultHandler<Price> pricesResultHandler = new ListResultHandler<Price>(Price.class);
                List<Price> prices;
                try {
                    prices = pricesResultHandler.handleResult(pricesJson);
                } catch (IOException e) {
                    // On a parse failure an empty list is returned but not cached, so the next
                    // call tries to parse again.
                    return new ArrayList<Zone.Price>();
                }
                // Caches the parsed list so later calls skip parsing for as long as it is
                // non-empty.
                this.prices = prices;
            }
        }
        return prices;
    }

    @JsonIgnore
    public void setPrices(List<Zone.Price> prices) {
        this.prices = prices;
    }

    @Nullable
    public Integer getPricePerHour(@Nullable String type){
        List<Price> prices = getPrices();
        if (prices == null || prices.size() == 0 || type == null) {
            return null;
        }
        for(Price price : prices){
            if (price.getVehicleType().equalsIgnoreCase(type)){
                return price.getPrice();
            }
        }
        return null;
    }


    public void setId(int id) {
        this.id = id;
    }

    public void setNumber(String number) {
        this.number = number;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Both the parsed list and object and their raw JSON are written, so a restored Zone need
        // not reparse. The order must match the Parcel constructor exactly.
        dest.writeInt(this.id);
        dest.writeString(this.number);
        dest.writeString(this.description);
        dest.writeTypedList(prices);
        dest.writeString(type);
        dest.writeString(pricesJson);
        dest.writeParcelable(location, flags);
        dest.writeString(locationJson);
    }

    public String getPricesJson() {
        return pricesJson;
    }

    @JsonIgnore
    public void setPricesJson(String pricesJson) {
        this.pricesJson = pricesJson;
    }

    public Zone() {
    }

    protected Zone(Parcel in) {
        this.id = in.readInt();
        this.number = in.readString();
        this.description = in.readString();
        // Rebuilds the price list with Price.CREATOR, mirroring writeTypedList in writeToParcel.
        prices = in.createTypedArrayList(Price.CREATOR);
        type = in.readString();
        pricesJson = in.readString();
        location = in.readParcelable(Location.class.getClassLoader());
        locationJson = in.readString();
    }

    public static final Creator<Zone> CREATOR = new Creator<Zone>() {
        public Zone createFromParcel(Parcel source) {
            return new Zone(source);
        }

        public Zone[] newArray(int size) {
            return new Zone[size];
        }
    };

    @Override
    public String toString() {
        // String.valueOf returns "null" instead of throwing when number is unset.
        return String.valueOf(number);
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

    public void setDescription(String description) {
        this.description = description;
    }

    public static class Price implements Parcelable {
        private String vehicleType;
        private PriceItem price;

        public Price() {
        }

        public String getVehicleType() {
            return vehicleType;
        }

        public int getPrice() {
            // The upper bound of the PriceItem range is used as the price, in kopecks.
            return price.getMax();
        }

        public double getPriceInRoubles() {
            final int PRICE_IN_KOP = 100;
            // Converts kopecks to roubles and truncates to two decimals. For example, max 12345
            // gives 123.45 and max 150 gives 1.5.
            double priceInRoubles = (double) price.getMax() / PRICE_IN_KOP;
            return Math.floor(priceInRoubles * 100) / 100;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.vehicleType);
            dest.writeParcelable(this.price, flags);
        }

        protected Price(Parcel in) {
            this.vehicleType = in.readString();
            this.price = in.readParcelable(PriceItem.class.getClassLoader());
        }

        public static final Parcelable.Creator<Price> CREATOR = new Parcelable.Creator<Price>() {
            public Price createFromParcel(Parcel source) {
                return new Price(source);
            }

            public Price[] newArray(int size) {
                return new Price[size];
            }
        };
    }

    public String getType() {
        // The normalized value is stored back, so a null or unrecognized type reads as
        // TYPE_UNKNOWN from then on, also when it is written to a Parcel.
        if (type == null || !(type.equals(TYPE_SIMPLE) || type.equals(TYPE_GATED))) {
            type = TYPE_UNKNOWN;
        }
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * A price range as two integers, of which Price reads only max.
     */
    public static class PriceItem implements Parcelable {
        private int max;
        private int min;

        public PriceItem() {
        }

        public int getMax() {
            return max;
        }

        public int getMin() {
            return min;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes max then min, matching the read order in the Parcel constructor below.
            dest.writeInt(this.max);
            dest.writeInt(this.min);
        }

        protected PriceItem(Parcel in) {
            this.max = in.readInt();
            this.min = in.readInt();
        }

        public static final Parcelable.Creator<Zone.PriceItem> CREATOR = new Parcelable.Creator<Zone.PriceItem>() {
            public Zone.PriceItem createFromParcel(Parcel source) {
                return new Zone.PriceItem(source);
            }

            public Zone.PriceItem[] newArray(int size) {
                return new Zone.PriceItem[size];
            }
        };
    }

}
