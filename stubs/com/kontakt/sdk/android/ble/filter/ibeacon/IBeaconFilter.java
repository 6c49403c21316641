// Stand-in for the Kontakt beacon SDK (not served here): decides whether a seen beacon is reported.
package com.kontakt.sdk.android.ble.filter.ibeacon;

import com.kontakt.sdk.android.common.profile.IBeaconDevice;

public abstract class IBeaconFilter {
    public abstract boolean apply(IBeaconDevice iBeaconDevice);
}
