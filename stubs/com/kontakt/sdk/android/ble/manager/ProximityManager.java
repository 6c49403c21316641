// Stand-in for the Kontakt beacon SDK (not served here): no radio; it reports only the beacons handed to reportBeacon.
package com.kontakt.sdk.android.ble.manager;

import android.content.Context;

import com.kontakt.sdk.android.ble.configuration.ActivityCheckConfiguration;
import com.kontakt.sdk.android.ble.configuration.ForceScanConfiguration;
import com.kontakt.sdk.android.ble.configuration.scan.ScanMode;
import com.kontakt.sdk.android.ble.connection.OnServiceReadyListener;
import com.kontakt.sdk.android.ble.filter.ibeacon.IBeaconFilter;
import com.kontakt.sdk.android.ble.manager.listeners.IBeaconListener;
import com.kontakt.sdk.android.ble.manager.listeners.ScanStatusListener;
import com.kontakt.sdk.android.ble.manager.listeners.SpaceListener;
import com.kontakt.sdk.android.common.profile.IBeaconDevice;
import com.kontakt.sdk.android.common.profile.IBeaconRegion;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class ProximityManager {

    private static volatile ProximityManager lastCreated;

    private ScanStatusListener scanStatusListener;
    private IBeaconListener iBeaconListener;
    private SpaceListener spaceListener;
    private final Configuration configuration = new Configuration();
    private final Filters filters = new Filters();
    private final Set<IBeaconRegion> enteredRegions = new HashSet<>();
    private volatile boolean connected;
    private volatile boolean scanning;

    public ProximityManager(Context context) {
        lastCreated = this;
    }

    /** The manager created last, so that a test can reach the one a service made. */
    public static ProximityManager getLastCreated() {
        return lastCreated;
    }

    public void setScanStatusListener(ScanStatusListener listener) {
        scanStatusListener = listener;
    }

    public void setIBeaconListener(IBeaconListener listener) {
        iBeaconListener = listener;
    }

    public void setSpaceListener(SpaceListener listener) {
        spaceListener = listener;
    }

    public Configuration configuration() {
        return configuration;
    }

    public Filters filters() {
        return filters;
    }

    public void connect(OnServiceReadyListener listener) {
        connected = true;
        // Reports ready at once, on the calling thread, before connect returns; the SDK binds its
        // scanning service first and calls back later.
        listener.onServiceReady();
    }

    public void startScanning() {
        if (connected && !scanning) {
            scanning = true;
            if (scanStatusListener != null) {
                // Only scan start and stop are ever sent; no scan error or monitoring-cycle
                // callback is raised in this stub.
                scanStatusListener.onScanStart();
            }
        }
    }

    public void stopScanning() {
        if (scanning) {
            scanning = false;
            if (scanStatusListener != null) {
                scanStatusListener.onScanStop();
            }
        }
    }

    public void disconnect() {
        stopScanning();
        connected = false;
    }

    public boolean isScanning() {
        return scanning;
    }

    /**
     * A beacon seen by the (absent) radio: while scanning, it goes through every iBeacon filter and, if all pass,
     * to the iBeacon listener; its region is reported as entered the first time. Returns whether it was delivered.
     */
    public boolean reportBeacon(IBeaconDevice device, IBeaconRegion region) {
        if (!scanning) {
            return false;
        }
        for (IBeaconFilter filter : filters.iBeaconFilters) {
            if (!filter.apply(device)) {
                return false;
            }
        }
        // A region is reported as entered only the first time, and it is never reported as
        // abandoned, because nothing in this stub calls onRegionAbandoned.
        if (region != null && spaceListener != null && enteredRegions.add(region)) {
            spaceListener.onRegionEntered(region);
        }
        if (iBeaconListener != null) {
            iBeaconListener.onIBeaconDiscovered(device, region);
        }
        return true;
    }

    /**
     * The chosen settings are only stored and never read, so they do not change how this stub
     * behaves.
     */
    public static class Configuration {
        private ScanMode scanMode;
        private ActivityCheckConfiguration activityCheckConfiguration;
        private ForceScanConfiguration forceScanConfiguration;

        public Configuration scanMode(ScanMode scanMode) {
            this.scanMode = scanMode;
            return this;
        }

        public Configuration activityCheckConfiguration(ActivityCheckConfiguration configuration) {
            activityCheckConfiguration = configuration;
            return this;
        }

        public Configuration forceScanConfiguration(ForceScanConfiguration configuration) {
            forceScanConfiguration = configuration;
            return this;
        }
    }

    public static class Filters {
        private final List<IBeaconFilter> iBeaconFilters = new CopyOnWriteArrayList<>();

        public Filters iBeaconFilter(IBeaconFilter filter) {
            iBeaconFilters.add(filter);
            return this;
        }
    }
}
