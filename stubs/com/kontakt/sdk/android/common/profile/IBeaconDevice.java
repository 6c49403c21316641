// Stand-in for the Kontakt beacon SDK (not served here): an iBeacon seen by a scan.
package com.kontakt.sdk.android.common.profile;

import android.os.Parcelable;

import java.util.UUID;

public interface IBeaconDevice extends Parcelable {

    enum Proximity { IMMEDIATE, NEAR, FAR }

    UUID getProximityUUID();

    int getMajor();

    int getMinor();

    String getName();

    double getDistance();

    Proximity getProximity();
}
