/*
 * An Android service that scans for iBeacon devices with the Kontakt.io ProximityManager and
 * passes each accepted device to BeaconHandler. onCreate starts a background HandlerThread, sets
 * up the manager with listeners, scan settings and a proximity UUID filter, and then injects
 * dependencies. onStartCommand turns the intent's EXTRA_IS_FOREGROUND flag into a stop message
 * (true) or a start message (false), and ServiceHandler runs that message on the background
 * thread. Starting connects the manager and begins scanning only if location permission is
 * granted; stopping halts scanning and ends the service. onDestroy disconnects the manager and
 * clears it, and later callbacks check for that null.
 */
package ru.cybelio.parking.services.beacon;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;

import com.kontakt.sdk.android.ble.configuration.ActivityCheckConfiguration;
import com.kontakt.sdk.android.ble.configuration.ForceScanConfiguration;
import com.kontakt.sdk.android.ble.configuration.scan.ScanMode;
import com.kontakt.sdk.android.ble.connection.OnServiceReadyListener;
import com.kontakt.sdk.android.ble.exception.ScanError;
import com.kontakt.sdk.android.ble.filter.ibeacon.IBeaconFilter;
import com.kontakt.sdk.android.ble.manager.ProximityManager;
import com.kontakt.sdk.android.ble.manager.listeners.IBeaconListener;
import com.kontakt.sdk.android.ble.manager.listeners.ScanStatusListener;
import com.kontakt.sdk.android.ble.manager.listeners.SpaceListener;
import com.kontakt.sdk.android.ble.manager.listeners.simple.SimpleIBeaconListener;
import com.kontakt.sdk.android.ble.manager.listeners.simple.SimpleSpaceListener;
import com.kontakt.sdk.android.common.KontaktSDK;
import com.kontakt.sdk.android.common.profile.IBeaconDevice;
import com.kontakt.sdk.android.common.profile.IBeaconRegion;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import javax.inject.Inject;

import ru.cybelio.parking.components.ParkingApplication;
import ru.cybelio.parking.config.ParkingConfig;
import ru.cybelio.parking.di.ParkingModule;
import ru.cybelio.parking.di.beacon.DaggerServiceComponent;
import ru.cybelio.parking.ui.activity.BaseBroadcastActivity;

/**
 * Dedicated service, that handle all communication with Kontakt.io proximityManager.
 */
public class BackgroundScanService extends Service implements ScanStatusListener {

    /**
     * Broadcast intent.
     */
    public static final String BROADCAST = String.format("%s.%s",
            BackgroundScanService.class.getName(), "BROADCAST");

    /**
     * extra data key.
     */
    public static final String EXTRA_INFO = "extra_info";
    public static final String EXTRA_BEACON = "extra_new_beacon";
    public static final String EXTRA_REGION = "extra_region";
    /**
     * Info code - when we discover new iBeacon device.
     */
    public static final int INFO_BEACON_APPEARED = 144;
    /**
     * Info code - when we lost iBeacon device that was nearby.
     */
    public static final int INFO_REGION_ABANDONED = 121;
    /**
     * Info code - when we enter region (in location terms).
     */
    public static final int INFO_REGION_ENTERED = 100;
    /**
     * Info code - when scan cycle started.
     */
    public static final int INFO_SCAN_STARTED = 169;
    /**
     * Info code - when scan cycle stopped.
     */
    public static final int INFO_SCAN_STOPPED = 196;
    /**
     * A read-only list of the five info codes above; trying to change it throws
     * UnsupportedOperationException.
     */
    public static final List<Integer> INFO_LIST = Collections.unmodifiableList(Arrays.asList(INFO_BEACON_APPEARED, INFO_REGION_ABANDONED,
            INFO_REGION_ENTERED, INFO_SCAN_STARTED, INFO_SCAN_STOPPED));
    /**
     * The looper and handler of the background thread started in onCreate; start and stop messages
     * run on that thread.
     */
    private Looper mServiceLooper;
    private ServiceHandler mServiceHandler;
    /**
     * Volatile because onDestroy clears it on the main thread while the handler thread and the
     * connect callback read it.
     */
    private volatile ProximityManager proximityManager;

    /**
     * Null until injectDependencies runs at the end of onCreate, which happens before any start
     * message is handled.
     */
    @Inject
    BeaconHandler beaconHandler;

    @Inject
    ParkingConfig parkingConfig;

    @Override
    public void onCreate() {
        super.onCreate();
        // A thread at background priority, so connecting and scanning control run off the main
        // thread.
        HandlerThread thread = new HandlerThread("ServiceStartArguments",
                Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        mServiceLooper = thread.getLooper();
        mServiceHandler = new ServiceHandler(mServiceLooper);

        // Listeners are set before any connect, so callbacks from the first scan already reach
        // this service.
        proximityManager = new ProximityManager(this);
        proximityManager.setScanStatusListener(this);
        proximityManager.setIBeaconListener(createIBeaconListener());
        proximityManager.setSpaceListener(createSpaceListener());

        proximityManager.configuration()
                .scanMode(ScanMode.BALANCED)
                .activityCheckConfiguration(ActivityCheckConfiguration.DISABLED)
                .forceScanConfiguration(ForceScanConfiguration.MINIMAL);

        proximityManager.filters().iBeaconFilter(new IBeaconFilter() {
            @Override
            public boolean apply(IBeaconDevice iBeaconDevice) {
                UUID proximity = iBeaconDevice.getProximityUUID();
                // Accepts a device only if its proximity UUID equals the configured one, or the
                // SDK's default Kontakt UUID when the config value is null or empty. The config is
                // read and parsed again for each device, and a malformed string makes
                // UUID.fromString throw IllegalArgumentException.
                UUID uuid = parkingConfig.proximityUUID() == null || parkingConfig.proximityUUID().isEmpty() ?
                        KontaktSDK.DEFAULT_KONTAKT_BEACON_PROXIMITY_UUID : UUID.fromString(parkingConfig.proximityUUID());
                return proximity.equals(uuid);
            }
        });

        // Runs last, so beaconHandler and parkingConfig are set before any message from
        // onStartCommand can start scanning.
        injectDependencies();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final Bundle bundle = intent.getExtras();
        // Defaults to false, so a missing bundle or a missing key means scanning starts.
        boolean isForeground = false;

        if (bundle != null) {
            isForeground = bundle.getBoolean("EXTRA_IS_FOREGROUND");
        }

        // MESSAGE_STOP_SCAN stops scanning and the service, and MESSAGE_START_SCAN starts
        // monitoring. These must match the cases in ServiceHandler.
        Message message = mServiceHandler.obtainMessage();
        if (isForeground) {
            message.what = BaseBroadcastActivity.MESSAGE_STOP_SCAN;
        } else {
            message.what = BaseBroadcastActivity.MESSAGE_START_SCAN;
        }
        mServiceHandler.sendMessage(message);
        // START_REDELIVER_INTENT asks the system to restart the service with the same intent if
        // the process is killed before the service stops itself.
        return START_REDELIVER_INTENT;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is driven only through start intents.
        return null;
    }

    @Override
    public void onDestroy() {
        // Disconnects before clearing the field; callbacks that arrive later see null and do
        // nothing.
        proximityManager.disconnect();
        proximityManager = null;
        // Quitting the looper ends the background thread and drops any messages still queued.
        mServiceLooper.quit();
        super.onDestroy();
    }

    private void startMonitoring() {
        if (proximityManager != null) {
            // connect reports readiness through onServiceReady, so scanning can start only inside
            // that callback.
            proximityManager.connect(new OnServiceReadyListener() {
                @Override
                public void onServiceReady() {
                    // Checked again because onDestroy may have cleared the manager before the
                    // service became ready.
                    if (proximityManager != null) {
                        // Both fine and coarse location must be granted; if either is missing,
                        // scanning is stopped instead of started.
                        if (ActivityCompat.checkSelfPermission(getApplicationContext(),
                                android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                                && ActivityCompat.checkSelfPermission(getApplicationContext(),
                                android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                            proximityManager.startScanning();
                        } else {
                            stopMonitoring();
                        }
                    }
                }
            });
        }
    }

    /**
     * ScanStatusListener requires these callbacks, but each one is left empty.
     */
    @Override
    public void onScanStart() {
    }

    @Override
    public void onScanStop() {
    }

    @Override
    public void onScanError(ScanError scanError) {
    }

    @Override
    public void onMonitoringCycleStart() {
    }

    @Override
    public void onMonitoringCycleStop() {
    }

    private IBeaconListener createIBeaconListener() {
        return new SimpleIBeaconListener() {
            @Override
            public void onIBeaconDiscovered(IBeaconDevice ibeacon, IBeaconRegion region) {
                // Each device that passes the UUID filter goes to BeaconHandler, which decides
                // whether to show a notification.
                beaconHandler.handle(ibeacon);
            }
        };
    }

    private SpaceListener createSpaceListener() {
        // Region enter and leave events arrive here and are ignored.
        return new SimpleSpaceListener() {
            @Override
            public void onRegionEntered(IBeaconRegion region) {

            }

            @Override
            public void onRegionAbandoned(IBeaconRegion region) {

            }
        };
    }

    private void stopMonitoring() {
        // MESSAGE_STOP_SCAN calls this before stopSelf.
        ProximityManager manager = proximityManager;
        if (manager != null) {
            manager.stopScanning();
        }
    }

    private void injectDependencies() {
        // Builds the service component from the application's parking component plus a new
        // ParkingModule, then sets beaconHandler and parkingConfig on this service.
        DaggerServiceComponent.builder()
                .parkingComponent(ParkingApplication.getInstance().getParkingComponent())
                .parkingModule(new ParkingModule(ParkingApplication.getInstance()))
                .build()
                .inject(this);
    }

    // Handler that receives messages from the thread
    private final class ServiceHandler extends Handler {
        public ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Only the two scan codes are valid; any other code throws IllegalArgumentException on
            // the handler thread.
            final int messageCode = msg.what;
            switch (messageCode) {
                case BaseBroadcastActivity.MESSAGE_START_SCAN:
                    BackgroundScanService.this.startMonitoring();
                    break;
                case BaseBroadcastActivity.MESSAGE_STOP_SCAN:
                    // Halts scanning, then asks the system to stop the service, which leads to
                    // onDestroy.
                    BackgroundScanService.this.stopMonitoring();
                    BackgroundScanService.this.stopSelf();
                    break;
                default:
                    throw new IllegalArgumentException("Unsupported message Id: " + messageCode);
            }
        }
    }
}
