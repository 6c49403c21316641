/*
 * Describes a vehicle by its registration plate (vrp), a type name and an optional vrpFormat, and
 * can be passed as a Parcelable. Equality and hashing use type and vrp only, so vrpFormat never
 * affects matching. getTypeTitle turns a type name into the display title from the config's
 * vehicle type list.
 */
package ru.cybelio.parking.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public class Vehicle implements Parcelable {

    /**
     * Two possible type values; these fields are static but not final, so they can be reassigned
     * at run time.
     */
    public static String LOCAL = "local";
    public static String FOREIGN = "foreign";

    private String type;
    private String vrp;

    private String vrpFormat;

    public Vehicle() {
    }

    public Vehicle(String vrp, String type) {
        this.vrp = vrp;
        this.type = type;
    }

    public String getVrp() {
        return vrp;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVrp(String vrp) {
        this.vrp = vrp;
    }

    public String getVrpFormat() {
        return vrpFormat;
    }

    public void setVrpFormat(String vrpFormat) {
        this.vrpFormat = vrpFormat;
    }

    @Override
    public String toString() {
        // Never returns null; a missing vrp gives an empty string.
        return vrp != null ? vrp : "";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Vehicle vehicle = (Vehicle) o;

        // Compares type and then vrp, treating two nulls as equal and ignoring vrpFormat.
        if (type != null ? !type.equals(vehicle.type) : vehicle.type != null) return false;
        return vrp != null ? vrp.equals(vehicle.vrp) : vehicle.vrp == null;

    }

    @Override
    public int hashCode() {
        // Combines the type and vrp hashes with the usual factor of 31, using 0 for null,
        // consistent with equals.
        int result = type != null ? type.hashCode() : 0;
        result = 31 * result + (vrp != null ? vrp.hashCode() : 0);
        return result;
    }

    @Nullable
    public static String getTypeTitle(@Nullable String type, @Nullable List<Config.VehicleType> vehicleTypes) {
        if (type != null && vehicleTypes != null) {
            for (Config.VehicleType vehicleType : vehicleTypes) {
                if (vehicleType.getName().equals(type)) {
                    return vehicleType.getTitle();
                }
            }
        }
        return null;
    }

    @Nullable
    public String getTypeTitle(List<Config.VehicleType> vehicleTypes) {
        return getTypeTitle(this.type, vehicleTypes);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The private constructor reads back in this order: type, vrp, vrpFormat.
        dest.writeString(this.type);
        dest.writeString(this.vrp);
        dest.writeString(this.vrpFormat);
    }

    private Vehicle(Parcel in) {
        this.type = in.readString();
        this.vrp = in.readString();
        this.vrpFormat = in.readString();
    }

    /**
     * Android finds this field by name to rebuild a Vehicle from a Parcel.
     */
    public static final Parcelable.Creator<Vehicle> CREATOR = new Parcelable.Creator<Vehicle>() {
        @Override
        public Vehicle createFromParcel(Parcel source) {
            return new Vehicle(source);
        }

        @Override
        public Vehicle[] newArray(int size) {
            return new Vehicle[size];
        }
    };
}
