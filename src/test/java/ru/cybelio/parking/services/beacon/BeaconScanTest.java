/*
 * Drives the beacon scanning path under Robolectric. BackgroundScanService is started and stopped
 * by intents whose EXTRA_IS_FOREGROUND flag picks the command, its own looper is idled so those
 * commands run, and the ProximityManager it created is fed simulated iBeacon devices. Beacons that
 * pass the service's config go to BeaconHandler, which posts a parking notification for each
 * mapped minor and limits repeats through timestamps kept in LocalStorageService. A separate path
 * sends the service's BROADCAST to a running MainActivity, whose receiver posts a notification
 * that reopens the activity on the parking's payment panel.
 */
package ru.cybelio.parking.services.beacon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;

import com.kontakt.sdk.android.ble.manager.ProximityManager;
import com.kontakt.sdk.android.common.KontaktSDK;
import com.kontakt.sdk.android.common.profile.SimpleIBeaconDevice;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.util.UUID;

import ru.cybelio.parking.MainActivity;
import ru.cybelio.parking.R;
import ru.cybelio.parking.ServerTestBase;
import ru.cybelio.parking.config.ParkingQaConfig;
import ru.cybelio.parking.di.StorageModule;
import ru.cybelio.parking.services.storage.LocalStorageService;

/** The beacon scan service and the scan broadcast receivers. */
public class BeaconScanTest extends ServerTestBase {

    /**
     * Proximity UUID put on every simulated beacon below: the service's default config turns it
     * away, while ParkingQaConfig accepts it and maps its minors to parkings.
     */
    private static final UUID QA_UUID = UUID.fromString("f7826da6-4fa2-4e98-8024-bc5b71e0893e");

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The shadow of this manager records every posted notification by id, which is how each
     * assertion finds what the handler or the receiver posted.
     */
    private final NotificationManager notifications = app.getSystemService(NotificationManager.class);

    /** The intent BaseBroadcastActivity sends to start (background) or stop (foreground) scanning. */
    private Intent scanIntent(boolean foreground) {
        // Starting and stopping both go through startCommand, and only this boolean extra tells
        // the service which one is meant; false means start scanning.
        return new Intent(app, BackgroundScanService.class).putExtra("EXTRA_IS_FOREGROUND", foreground);
    }

    /** Runs the service's own handler thread until it has handled the start and stop messages sent. */
    private static void idleServiceThread(BackgroundScanService service) {
        // The service handles its commands on the looper in its private mServiceLooper field, not
        // on the main looper, so idling the main looper would leave them queued; reflection
        // reaches that field and runs everything queued so far.
        shadowOf((Looper) ReflectionHelpers.getField(service, "mServiceLooper")).idle();
    }

    @Test
    public void scanServiceHandsTheConfiguredBeaconsToTheHandlerWhichPostsTheParkingsNotification() {
        // Both location permissions are granted before the service starts, because without them
        // the service builds its manager but never scans, as the permission test below shows.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ServiceController<BackgroundScanService> controller =
                Robolectric.buildService(BackgroundScanService.class, scanIntent(false)).create().startCommand(0, 1);
        BackgroundScanService service = controller.get();
        idleServiceThread(service);
        // getLastCreated returns the manager the service built while handling the start command,
        // so it is read only after the service thread has been idled.
        ProximityManager manager = ProximityManager.getLastCreated();
        assertTrue(manager.isScanning());

        // this build's config: no UUID (Kontakt's default passes, another doesn't) and no beacons
        assertFalse(manager.reportBeacon(new SimpleIBeaconDevice(QA_UUID, 1, 14970, "b", 1), null));
        assertTrue(manager.reportBeacon(new SimpleIBeaconDevice(KontaktSDK.DEFAULT_KONTAKT_BEACON_PROXIMITY_UUID, 1, 14970, "b", 1), null));
        // Passing the UUID filter is not enough: with no beacons configured, the handler maps
        // neither device, so nothing is posted.
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

        // one of the code's own configs with beacons
        ParkingQaConfig qa = new ParkingQaConfig();
        // Both fields are replaced together because the handler is built from the config it maps
        // with; changing only parkingConfig would still hand beacons to the old handler.
        service.parkingConfig = qa;
        service.beaconHandler = new BeaconHandler(app, qa, new StorageModule().providesLocalStorageService());
        // The same device that was refused above is now accepted, so the service filters against
        // whatever parkingConfig holds at the time of the report.
        assertTrue(manager.reportBeacon(new SimpleIBeaconDevice(QA_UUID, 1, 14970, "b", 1), null));
        // The post happens asynchronously, so the test waits for notification 163, the id this
        // config gives minor 14970.
        await(() -> shadowOf(notifications).getNotification(163) != null);
        Notification notification = shadowOf(notifications).getNotification(163);
        assertEquals("Парковки Владимира", shadowOf(notification).getContentTitle());
        assertEquals("Вам доступна оплата парковки со шлагбаумом рядом со Сбербанком при помощи приложения!",
                shadowOf(notification).getContentText());
        // The PendingIntent's saved intent is what a tap would launch: MainActivity, carrying the
        // notification id in EXTRA_BEACON_NOTIFICATION.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(163, tap.getIntExtra(MainActivity.EXTRA_BEACON_NOTIFICATION, -1));

        // the stop command ends scanning and the service
        controller.withIntent(scanIntent(true)).startCommand(0, 2);
        idleServiceThread(service);
        assertFalse(manager.isScanning());
        // The stop command also ends the service, which the shadow records as stopSelf rather than
        // a stop from outside.
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void withoutLocationPermissionTheServiceDoesNotScan() {
        BackgroundScanService service = Robolectric.buildService(BackgroundScanService.class, scanIntent(false))
                .create().startCommand(0, 1).get();
        idleServiceThread(service);
        // A manager is still created without permission, but it never starts scanning, since no
        // location permission was granted in this test.
        assertFalse(ProximityManager.getLastCreated().isScanning());
    }

    @Test
    public void handlerPostsAMappedMinorAtMostOncePerHalfHour() {
        LocalStorageService storage = new StorageModule().providesLocalStorageService();
        // The handler is built on its own, without the service, so its throttling can be checked
        // against storage the test also reads and writes.
        BeaconHandler handler = new BeaconHandler(app, new ParkingQaConfig(), storage);
        handler.handle(new SimpleIBeaconDevice(QA_UUID, 1, 2, "b", 1));
        await(() -> shadowOf(notifications).getNotification(162) != null);
        assertEquals("Вам доступна оплата парковки перед магазином \"1000 мелочей\" при помощи приложения!",
                shadowOf(shadowOf(notifications).getNotification(162)).getContentText());

        // seen again 29 minutes after the last notice: silent; 31 minutes after: posted again
        String silent = String.valueOf(System.currentTimeMillis() - 29 * 60 * 1000);
        // Keys are LAST_UPDATE_TIMESTAMP_ plus the minor and hold epoch milliseconds as text;
        // writing a value 29 minutes old puts minor 2 inside its half hour.
        storage.saveData("LAST_UPDATE_TIMESTAMP_2", silent);
        handler.handle(new SimpleIBeaconDevice(QA_UUID, 1, 2, "b", 1));
        // The stored time is unchanged, which shows the handler posted nothing, since a post would
        // have written a new time.
        assertEquals(silent, storage.getData("LAST_UPDATE_TIMESTAMP_2", null));
        // Clearing the earlier notification 162 means the next wait can only succeed on a newly
        // posted one.
        notifications.cancelAll();
        storage.saveData("LAST_UPDATE_TIMESTAMP_2", String.valueOf(System.currentTimeMillis() - 31 * 60 * 1000));
        handler.handle(new SimpleIBeaconDevice(QA_UUID, 1, 2, "b", 1));
        await(() -> shadowOf(notifications).getNotification(162) != null);

        // each minor has its own half hour; a minor the config doesn't map is ignored
        handler.handle(new SimpleIBeaconDevice(QA_UUID, 1, 3, "b", 1));
        // Minor 3 posts at once, with id 483, even though minor 2 was just notified, because each
        // minor keeps its own timestamp key.
        await(() -> shadowOf(notifications).getNotification(483) != null);
        handler.handle(new SimpleIBeaconDevice(QA_UUID, 1, 4, "b", 1));
        // Minor 4 is not in the config's map, so nothing is posted and no timestamp is written for
        // it.
        assertNull(storage.getData("LAST_UPDATE_TIMESTAMP_4", null));
    }

    @Test
    public void scanBroadcastOfABeaconPostsItsNotificationWhoseTapOpensTheParkingsPayment() {
        signIn();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The broadcast is sent only after the server's parkings are drawn on the map.
        GoogleMap map = drawnMap(controller.get());
        await(() -> !map.getPolylines().isEmpty());

        // This path bypasses BeaconHandler: MainActivity's receiver posts its own notification, id
        // 1, naming the parking rather than using the handler's per-minor text.
        app.sendBroadcast(new Intent(BackgroundScanService.BROADCAST)
                .putExtra(BackgroundScanService.EXTRA_INFO, BackgroundScanService.INFO_BEACON_APPEARED)
                .putExtra(BackgroundScanService.EXTRA_BEACON, new SimpleIBeaconDevice(QA_UUID, 1, 2, "b", 1)));
        await(() -> shadowOf(notifications).getNotification(1) != null);
        Notification notification = shadowOf(notifications).getNotification(1);
        assertEquals("Оплатите парковку 1", shadowOf(notification).getContentText());
        assertEquals("Парковка 1", notification.tickerText.toString());

        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        // newIntent hands the tap's intent to the running activity instead of building a new one,
        // and that is what opens the parking's payment panel.
        controller.newIntent(tap);
        View panel = controller.get().findViewById(R.id.parking_payment_container);
        // The panel appears once the activity has handled the intent; its address text shows which
        // parking the beacon led to.
        await(() -> panel.isShown());
        assertEquals("ул. Большая Московская, 12", ((TextView) panel.findViewById(R.id.address_text)).getText().toString());
    }
}
