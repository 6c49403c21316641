// Stand-in for the Kontakt beacon SDK (not served here).
package com.kontakt.sdk.android.ble.manager.listeners;

import com.kontakt.sdk.android.common.profile.IBeaconRegion;

public interface SpaceListener {
    void onRegionEntered(IBeaconRegion region);

    void onRegionAbandoned(IBeaconRegion region);
}
