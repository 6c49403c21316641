// Stand-in for the Kontakt beacon SDK (not served here): an IBeaconListener that ignores every beacon.
package com.kontakt.sdk.android.ble.manager.listeners.simple;

import com.kontakt.sdk.android.ble.manager.listeners.IBeaconListener;
import com.kontakt.sdk.android.common.profile.IBeaconDevice;
import com.kontakt.sdk.android.common.profile.IBeaconRegion;

public class SimpleIBeaconListener implements IBeaconListener {
    @Override
    public void onIBeaconDiscovered(IBeaconDevice ibeacon, IBeaconRegion region) {
    }
}
