/*
 * Turns scan broadcast intents into typed callbacks for subclasses, passing along the beacon or
 * region parcelable that goes with each event code.
 */
package ru.cybelio.parking.services.beacon;

import android.content.Context;
import android.content.Intent;

import com.kontakt.sdk.android.common.profile.IBeaconDevice;
import com.kontakt.sdk.android.common.profile.IBeaconRegion;

/**
 * Handles one scan broadcast of {@link BackgroundScanService}: the EXTRA_INFO code picks the
 * callback. Each callback gets the serial number of the broadcast within this process.
 */
public abstract class AbstractBroadcastInterceptor {

    /**
     * Static, so the numbering is shared by every instance and subclass and restarts only with the
     * process.
     */
    private static int broadcastCount;

    private final Context context;

    public AbstractBroadcastInterceptor(Context context) {
        this.context = context;
    }

    protected Context getContext() {
        return context;
    }

    public void intercept(Intent intent) {
        // Numbered before the switch, so broadcasts with an unknown or missing code (read as -1)
        // also use up a number; the first broadcast gets 1.
        int serialNumber = ++broadcastCount;
        // Codes that match no case get no callback.
        switch (intent.getIntExtra(BackgroundScanService.EXTRA_INFO, -1)) {
            case BackgroundScanService.INFO_BEACON_APPEARED:
                // The parcelable extra is cast to the type the code promises; a missing extra
                // arrives as null.
                onBeaconAppeared(serialNumber, (IBeaconDevice) intent.getParcelableExtra(BackgroundScanService.EXTRA_BEACON));
                break;
            case BackgroundScanService.INFO_REGION_ENTERED:
                onRegionEntered(serialNumber, (IBeaconRegion) intent.getParcelableExtra(BackgroundScanService.EXTRA_REGION));
                break;
            case BackgroundScanService.INFO_REGION_ABANDONED:
                onRegionAbandoned(serialNumber, (IBeaconRegion) intent.getParcelableExtra(BackgroundScanService.EXTRA_REGION));
                break;
            case BackgroundScanService.INFO_SCAN_STARTED:
                onScanStarted(serialNumber);
                break;
            case BackgroundScanService.INFO_SCAN_STOPPED:
                onScanStopped(serialNumber);
                break;
        }
    }

    protected abstract void onScanStopped(int serialNumber);

    protected abstract void onScanStarted(int serialNumber);

    protected abstract void onRegionEntered(int serialNumber, IBeaconRegion region);

    protected abstract void onRegionAbandoned(int serialNumber, IBeaconRegion region);

    protected abstract void onBeaconAppeared(int serialNumber, IBeaconDevice device);
}
