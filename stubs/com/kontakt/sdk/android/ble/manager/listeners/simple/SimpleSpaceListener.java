// Stand-in for the Kontakt beacon SDK (not served here): a SpaceListener that ignores every region.
package com.kontakt.sdk.android.ble.manager.listeners.simple;

import com.kontakt.sdk.android.ble.manager.listeners.SpaceListener;
import com.kontakt.sdk.android.common.profile.IBeaconRegion;

public class SimpleSpaceListener implements SpaceListener {
    @Override
    public void onRegionEntered(IBeaconRegion region) {
    }

    @Override
    public void onRegionAbandoned(IBeaconRegion region) {
    }
}
