// Stand-in for the Kontakt beacon SDK (not served here): a beacon built from its values, for handing to ProximityManager.reportBeacon.
package com.kontakt.sdk.android.common.profile;

import android.os.Parcel;

import java.util.UUID;

public class SimpleIBeaconDevice implements IBeaconDevice {
    private final UUID proximityUUID;
    private final int major;
    private final int minor;
    private final String name;
    private final double distance;

    public SimpleIBeaconDevice(UUID proximityUUID, int major, int minor, String name, double distance) {
        this.proximityUUID = proximityUUID;
        this.major = major;
        this.minor = minor;
        this.name = name;
        this.distance = distance;
    }

    @Override
    public UUID getProximityUUID() {
        return proximityUUID;
    }

    @Override
    public int getMajor() {
        return major;
    }

    @Override
    public int getMinor() {
        return minor;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public double getDistance() {
        return distance;
    }

    @Override
    public Proximity getProximity() {
        return distance < 0.5 ? Proximity.IMMEDIATE : distance < 3 ? Proximity.NEAR : Proximity.FAR;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(proximityUUID.toString());
        dest.writeInt(major);
        dest.writeInt(minor);
        dest.writeString(name);
        dest.writeDouble(distance);
    }

    public static final Creator<SimpleIBeaconDevice> CREATOR = new Creator<SimpleIBeaconDevice>() {
        @Override
        public SimpleIBeaconDevice createFromParcel(Parcel in) {
            return new SimpleIBeaconDevice(UUID.fromString(in.readString()), in.readInt(), in.readInt(), in.readString(), in.readDouble());
        }

        @Override
        public SimpleIBeaconDevice[] newArray(int size) {
            return new SimpleIBeaconDevice[size];
        }
    };
}
