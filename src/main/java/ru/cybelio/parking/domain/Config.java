/*
 * Holds the app configuration that Jackson maps from JSON, along with Parcelable nested types for
 * locales, locations, vehicle types and payment methods. Several sections are kept as raw JSON
 * text through JsonStringDeserializer or LocaleDeserializer, next to typed fields that callers
 * fill through setters. Payment method lists come from payMethods and are pruned by filterMethods
 * before being returned. As a result, callers see only active, available external or internalSms
 * methods whose method is not applePay. Each nested Parcelable reads its fields in the same order
 * it writes them.
 */
package ru.cybelio.parking.domain;

import android.os.Parcel;
import android.os.Parcelable;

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
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.Predicate;
import org.json.JSONObject;

import ru.cybelio.parking.domain.deserializers.CoordinatesDeserializer;
import ru.cybelio.parking.domain.deserializers.JsonStringDeserializer;
import ru.cybelio.parking.domain.deserializers.LocalizeDeserializer;
import ru.cybelio.parking.domain.deserializers.PayMethodAvailabilityDeserializer;

public class Config {

    /**
     * The JSON contacts object is reduced to its phone text by PhoneDeserializer, never kept
     * whole.
     */
    @JsonProperty("contacts")
    @JsonDeserialize(using = PhoneDeserializer.class)
    private String contactPhone;
    private String city;
    /**
     * Typed locales list, set through setLocales. Its raw JSON text is held in localesJson.
     */
    private List<Locale> locales;
    private String contentCssUrl;
    /**
     * Raw-text copy of the paymentServicesHash section. The typed map is held separately in
     * paymentServicesHash.
     */
    @JsonDeserialize(using = JsonStringDeserializer.class)
    @JsonProperty("paymentServicesHash")
    private String paymentServicesHashJson;
    @JsonDeserialize(using = JsonStringDeserializer.class)
    @JsonProperty("vehicleTypes")
    private String vehicleTypesJson;
    /**
     * Filled by LocaleDeserializer, which keeps the whole locales value as JSON text whatever its
     * shape.
     */
    @JsonDeserialize(using = LocaleDeserializer.class)
    @JsonProperty("locales")
    private String localesJson;
    @JsonDeserialize(using = JsonStringDeserializer.class)
    @JsonProperty("refillSums")
    private String refillSumsJson;
    /**
     * Typed refill amounts, set through setRefillSums. refillSumsJson holds the same section as
     * text.
     */
    private List<Integer> refillSums;
    private List<VehicleType> vehicleTypes;
    private int minRefillSum;
    /**
     * Source of every payment method list. While it is null, each method getter returns a new
     * empty list.
     */
    private PayMethods payMethods;
    @JsonDeserialize(using = JsonStringDeserializer.class)
    @JsonProperty("payMethods")
    private String payMethodsJson;
    private String timezone;
    @JsonProperty("features")
    private Features features;
    /**
     * Typed form of the payment services section, filled only through setPaymentServicesHash.
     */
    private Map<String, String> paymentServicesHash;

    /**
     * True when at least one abonement method passes filterMethods.
     */
    public boolean isAbonementOnlinePayment() {
        return getAbonementMethods().size() > 0;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public String getPaymentServicesHashJson() {
        return paymentServicesHashJson;
    }

    public Map<String, String> getPaymentServicesHash() {
        return paymentServicesHash;
    }

    public void setPaymentServicesHash(Map<String, String> paymentServicesHash) {
        this.paymentServicesHash = paymentServicesHash;
    }

    public Features getFeatures() {
        return features;
    }

    public void setFeatures(Features features) {
        this.features = features;
    }

    /**
     * Reads the whole contacts subtree and returns its phone field as text, or an empty string
     * when that field is absent. For example, {"phone":"123"} gives "123" and {} gives "".
     */
    static class PhoneDeserializer extends JsonDeserializer<String> {

        @Override
        public String deserialize(JsonParser jp, DeserializationContext context) throws IOException, JsonProcessingException {
            String result = "";
            ObjectCodec oc = jp.getCodec();
            JsonNode node = oc.readTree(jp);
            if ((node = node.get("phone")) != null)
                result = node.asText();
            return result;
        }
    }

    /**
     * Reads an object and returns its gatedParkingPayment value through asBoolean, or false when
     * the key is absent. For example, {"gatedParkingPayment":true} gives true and {} gives false.
     */
    static class FeaturesDeserializer extends JsonDeserializer<Boolean> {

        @Override
        public Boolean deserialize(JsonParser jp, DeserializationContext context) throws IOException, JsonProcessingException {
            Boolean result = false;

            ObjectCodec oc = jp.getCodec();
            JsonNode node = oc.readTree(jp);
            JsonNode gatedParkingPaymentNode = node.get("gatedParkingPayment");

            if (gatedParkingPaymentNode == null)
                result = false;
            else
                result = gatedParkingPaymentNode.asBoolean();

            return result;
        }
    }

    /**
     * Returns the whole current value re-serialised as compact JSON text, so an array of locale
     * objects becomes one string.
     */
    static class LocaleDeserializer extends JsonDeserializer<String> {

        @Override
        public String deserialize(JsonParser jp, DeserializationContext context) throws IOException, JsonProcessingException {
            String result = jp.readValueAsTree().toString();
            return result;
        }
    }

    public String getPayMethodsJson() {
        return payMethodsJson;
    }

    public void setPayMethodsJson(String payMethodsJson) {
        this.payMethodsJson = payMethodsJson;
    }

    public void setPayMethods(PayMethods payMethods) {
        this.payMethods = payMethods;
    }

    public String getCity() {
        return city;
    }

    public String getContentCssUrl() {
        return contentCssUrl;
    }

    /**
     * Returns payMethods.getRefill() after filterMethods has removed unusable entries from that
     * same list in place. The result is null if payMethods supplies null, and a new empty list
     * when payMethods is unset. The reservation, abonement and fine getters below follow the same
     * steps on their own lists.
     */
    public List<RefillMethod> getRefillMethods() {
        List<RefillMethod> methods = new ArrayList<>();

        if (payMethods != null)
            methods = payMethods.getRefill();

        filterMethods(methods);

        return methods;
    }

    public List<RefillMethod> getReservationMethods() {
        List<RefillMethod> methods = new ArrayList<>();

        if (payMethods != null)
            methods = payMethods.getReservation();

        filterMethods(methods);

        return methods;
    }

    public List<RefillMethod> getAbonementMethods() {
        List<RefillMethod> methods = new ArrayList<>();

        if (payMethods != null)
            methods = payMethods.getAbonement();

        filterMethods(methods);

        return methods;
    }

    public List<RefillMethod> getFineMethods() {
        List<RefillMethod> methods = new ArrayList<>();

        if (payMethods != null) {
            methods = payMethods.getFine();
        }

        filterMethods(methods);

        return methods;
    }

    /**
     * Фильтруем способы оплаты. Нет смысла отображать те, которые вообще недоступны.
     * Также нет смысла отображать iPhone только способ оплаты,
     * если приложение запущено не на iPhone
     *
     * @param methods Способы оплаты
     */
    private void filterMethods(List<RefillMethod> methods) {
        // A null list is left as it is. CollectionUtils.filter removes every element for which the
        // predicate is false. For example, an external method with availability true but active
        // false is dropped, and so is an internalSms method whose method is applePay.
        if (methods != null) {
            CollectionUtils.filter(methods, new Predicate<RefillMethod>() {
                @Override
                public boolean evaluate(RefillMethod refillMethod) {
                    return
                            refillMethod.getType() != null &&
                                    (refillMethod.getType().equals("external") ||
                                            refillMethod.getType().equals("internalSms")) &&
                                    refillMethod.isAvailability() && refillMethod.isActive()
                                    && (refillMethod.getMethod() == null || !refillMethod.getMethod().equals("applePay"));
                }
            });
        }
    }


    public int getMinRefillSum() {
        return minRefillSum;
    }

    public void setMinRefillSum(int minRefillSum) {
        this.minRefillSum = minRefillSum;
    }

    public String getVehicleTypesJson() {
        return vehicleTypesJson;
    }

    public void setVehicleTypesJson(String vehicleTypesJson) {
        this.vehicleTypesJson = vehicleTypesJson;
    }

    public List<VehicleType> getVehicleTypes() {
        return vehicleTypes;
    }

    public void setVehicleTypes(List<VehicleType> vehicleTypes) {
        this.vehicleTypes = vehicleTypes;
    }

    public List<Integer> getRefillSums() {
        return refillSums;
    }

    public List<Locale> getLocales() {
        return locales;
    }


    public String getLocalesJson() {
        return localesJson;
    }

    public String getRefillSumsJson() {
        return refillSumsJson;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setLocales(List<Locale> locales) {
        this.locales = locales;
    }

    public void setRefillSumsJson(String refillSumsJson) {
        this.refillSumsJson = refillSumsJson;
    }

    public void setRefillSums(List<Integer> refillSums) {
        this.refillSums = refillSums;
    }

    public void setContentCssUrl(String contentCssUrl) {
        this.contentCssUrl = contentCssUrl;
    }

    /**
     * Location attached to a locale: a type string plus its points. When read from JSON, the
     * points are filled by CoordinatesDeserializer.
     */
    public static class ConfigLocation implements Parcelable {
        private String type;
        @JsonDeserialize(using = CoordinatesDeserializer.class)
        private List<Location.LocationPoint> coordinates;

        public ConfigLocation() {
        }

        /**
         * Reads fields in the order writeToParcel writes them: type, then the typed point list.
         */
        protected ConfigLocation(Parcel in) {
            type = in.readString();
            coordinates = in.createTypedArrayList(Location.LocationPoint.CREATOR);
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public List<Location.LocationPoint> getCoordinates() {
            return coordinates;
        }

        public void setCoordinates(List<Location.LocationPoint> coordinates) {
            this.coordinates = coordinates;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(type);
            dest.writeTypedList(coordinates);
        }

        public static final Creator<ConfigLocation> CREATOR = new Creator<ConfigLocation>() {
            @Override
            public ConfigLocation createFromParcel(Parcel in) {
                return new ConfigLocation(in);
            }

            @Override
            public ConfigLocation[] newArray(int size) {
                return new ConfigLocation[size];
            }
        };
    }

    /**
     * Selectable locale with an id, a name filled through LocalizeDeserializer, a zoom value and a
     * location.
     */
    public static class Locale implements Parcelable {
        private String id;
        @JsonDeserialize(using = LocalizeDeserializer.class)
        private String name;
        private double zoom;
        @JsonProperty("location")
        private ConfigLocation location;

        /**
         * Builds a Locale with org.json. A missing id or name becomes an empty string and a
         * missing zoom becomes NaN. Location is left null.
         */
        public static Locale parseFromJson(JSONObject jsonLocale) {
            Locale locale = new Locale();
            locale.id = jsonLocale.optString("id");
            locale.name = jsonLocale.optString("name");
            locale.zoom = jsonLocale.optDouble("zoom");
            return locale;
        }

        /**
         * Returns the name, or null if it was never set, so text rendering of a Locale shows its
         * name.
         */
        @Override
        public String toString() {
            return name;
        }

        public String getName() {
            return name;
        }

        public String getId() {
            return id;
        }

        public double getZoom() {
            return zoom;
        }

        public ConfigLocation getLocation() {
            return location;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setZoom(double zoom) {
            this.zoom = zoom;
        }

        public void setLocation(ConfigLocation location) {
            this.location = location;
        }

        /**
         * Reads id, name and zoom in the order writeToParcel writes them. Location is not
         * parcelled, so it is null after unparcelling.
         */
        protected Locale(Parcel in) {
            id = in.readString();
            name = in.readString();
            zoom = in.readDouble();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(name);
            dest.writeDouble(zoom);
        }

        public static final Creator<Locale> CREATOR = new Creator<Locale>() {
            @Override
            public Locale createFromParcel(Parcel in) {
                return new Locale(in);
            }

            @Override
            public Locale[] newArray(int size) {
                return new Locale[size];
            }
        };

        public Locale() {
        }
    }

    public static class VehicleType implements Parcelable {
        private String name;
        private String title;

        /**
         * A missing name or title becomes an empty string through optString.
         */
        public static VehicleType parseFromJson(JSONObject jsonVehicleType) {
            VehicleType vehicleType = new VehicleType();
            vehicleType.name = jsonVehicleType.optString("name");
            vehicleType.title = jsonVehicleType.optString("title");
            return vehicleType;
        }

        /**
         * Returns the title, or null if it was never set.
         */
        @Override
        public String toString() {
            return title;
        }

        public String getName() {
            return name;
        }

        public String getTitle() {
            return title;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeString(title);
        }

        public VehicleType() {
        }

        /**
         * Reads name, then title, matching the order in writeToParcel.
         */
        private VehicleType(Parcel in) {
            name = in.readString();
            title = in.readString();
        }

        public static final Creator<VehicleType> CREATOR = new Creator<VehicleType>() {
            @Override
            public VehicleType createFromParcel(Parcel source) {
                return new VehicleType(source);
            }

            @Override
            public VehicleType[] newArray(int size) {
                return new VehicleType[size];
            }
        };
    }

    /**
     * One payment method entry. Its type, availability and active flags decide whether
     * filterMethods keeps it.
     */
    public static class RefillMethod implements Parcelable {
        private String method;
        @JsonDeserialize(using = LocalizeDeserializer.class)
        private String methodName;
        @JsonDeserialize(using = LocalizeDeserializer.class)
        private String providerName;
        private boolean active;
        private String provider;
        private String commission;
        /**
         * Filled by PayMethodAvailabilityDeserializer rather than read as a plain JSON boolean.
         */
        @JsonDeserialize(using = PayMethodAvailabilityDeserializer.class)
        private boolean availability;
        private String type;

        /**
         * Set from type by getMethodType and carried across parcels by its ordinal.
         */
        private RefillMethodType methodType;

        public boolean isActive() {
            return active;
        }

        public String getMethod() {
            return method;
        }

        public String getMethodName() {
            return methodName;
        }

        public String getProvider() {
            return provider;
        }

        public String getProviderName() {
            return providerName;
        }

        public String getCommission() {
            return commission;
        }

        public String getType() {
            return type;
        }

        /**
         * Derives the enum from type on every call and stores it in methodType. For example,
         * "internalSms" gives RefillMethodTypeInternalSms, and any unlisted string gives
         * RefillMethodTypeUnknown. type must be non-null here, because a switch on a null String
         * throws NullPointerException.
         */
        public RefillMethodType getMethodType() {
            switch (type) {
                case "external":
                    methodType = RefillMethodType.RefillMethodTypeExternal;
                    break;
                case "internalSms":
                    methodType = RefillMethodType.RefillMethodTypeInternalSms;
                    break;
                default:
                    methodType = RefillMethodType.RefillMethodTypeUnknown;
                    break;
            }

            return methodType;
        }

        public boolean isAvailability() {
            return availability;
        }

        /**
         * Appends the provider when one is set, e.g. methodName "Card" with providerName "X" gives
         * "Card через X". With a null or empty providerName, only methodName is returned.
         */
        @Override
        public String toString() {
            return (providerName != null && providerName.length() > 0) ? String.format("%s через %s", methodName, providerName) : methodName;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The field order here must match the Parcel constructor. Booleans are written as 1 or 0,
         * and methodType as its ordinal or as -1 for null.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.active ? 1 : 0);
            dest.writeString(this.method);
            dest.writeString(this.methodName);
            dest.writeString(this.provider);
            dest.writeString(this.providerName);
            dest.writeString(this.commission);
            dest.writeString(this.type);
            dest.writeInt(this.methodType == null ? -1 : this.methodType.ordinal());
            dest.writeInt(this.availability ? 1 : 0);
        }

        public RefillMethod() {
        }

        private RefillMethod(Parcel in) {
            this.active = in.readInt() == 1;
            this.method = in.readString();
            this.methodName = in.readString();
            this.provider = in.readString();
            this.providerName = in.readString();
            this.commission = in.readString();
            this.type = in.readString();

            int tmpMethodType = in.readInt();
            // -1 restores null. Any other value indexes RefillMethodType.values(), so reordering
            // the enum constants changes what parcelled values read back as.
            this.methodType = tmpMethodType == -1 ? null : RefillMethodType.values()[tmpMethodType];
            this.availability = in.readInt() == 1;
        }

        public static final Parcelable.Creator<RefillMethod> CREATOR = new Parcelable.Creator<RefillMethod>() {
            @Override
            public RefillMethod createFromParcel(Parcel source) {
                return new RefillMethod(source);
            }

            @Override
            public RefillMethod[] newArray(int size) {
                return new RefillMethod[size];
            }
        };

        public enum RefillMethodType {
            RefillMethodTypeInternalSms,
            RefillMethodTypeExternal,
            RefillMethodTypeUnknown
        }
    }
}
