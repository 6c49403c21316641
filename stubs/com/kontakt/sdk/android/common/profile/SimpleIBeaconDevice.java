// Stand-in for the Kontakt beacon SDK (not served here): a beacon built from its values, for handing to ProximityManager.reportBeacon.
package com.kontakt.sdk.android.common.profile;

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
}
