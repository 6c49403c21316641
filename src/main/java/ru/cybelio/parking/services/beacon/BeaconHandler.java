/*
 * Turns a detected iBeacon into a notification that is shown at most once per beacon every 30
 * minutes. handle looks up the beacon's minor value in the config's beacon map to get a parking
 * id. It keeps the time of the last notification for that minor in LocalStorageService as a
 * string. The message text comes from the config's messages map, or is empty when there is none.
 * showPushNotification builds a MainActivity intent that carries the parking id and posts the
 * notification from a new thread, using the parking id as the notification id.
 */
package ru.cybelio.parking.services.beacon;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import com.kontakt.sdk.android.common.profile.IBeaconDevice;

import java.util.Map;

import javax.inject.Inject;

import org.joda.time.DateTime;

import ru.cybelio.parking.MainActivity;
import ru.cybelio.parking.R;
import ru.cybelio.parking.config.ParkingConfig;
import ru.cybelio.parking.services.storage.LocalStorageService;

public class BeaconHandler {

    private final NotificationManager notificationManager;
    private final Context context;
    private final ParkingConfig parkingConfig;
    private final LocalStorageService localStorageService;

    /**
     * The prefix plus the minor value gives one storage key per beacon; for example, minor 7 gives
     * LAST_UPDATE_TIMESTAMP_7.
     */
    private final String LAST_UPDATE_TIMESTAMP_PREFIX_KEY = "LAST_UPDATE_TIMESTAMP_";
    /**
     * 30 minutes in milliseconds: 30 * 60 * 1000 = 1,800,000.
     */
    private final long INTERVAL_UPDATE = 30 * 60 * 1000;

    @Inject
    public BeaconHandler(final Context context,
                         final ParkingConfig parkingConfig,
                         final LocalStorageService localStorageService) {
        this.parkingConfig = parkingConfig;
        this.localStorageService = localStorageService;

        notificationManager = (NotificationManager) context.
                getSystemService(Context.NOTIFICATION_SERVICE);
        this.context = context;
    }

    public void handle(IBeaconDevice beaconDevice) {
        if (beaconDevice != null) {
            int minor = beaconDevice.getMinor();

            Map<Integer, Integer> beaconMap = parkingConfig.beaconMap();
            Map<Integer, String> messagesMap = parkingConfig.messagesMap();

            // A beacon whose minor is not in the map, or any beacon when the map is null, produces
            // nothing.
            if (beaconMap != null && beaconMap.containsKey(minor)) {
                // show notification. Show not more often than one time per 30 minutes
                int parkingId = beaconMap.get(minor);
                // A missing key reads as "0", so the first sighting passes the interval check; a
                // stored value that is not a number makes Long.valueOf throw
                // NumberFormatException.
                final long lastUpdateTimestamp = Long.
                        valueOf(localStorageService.
                        getData(LAST_UPDATE_TIMESTAMP_PREFIX_KEY + minor, "0"));

                long now = new DateTime().getMillis();
                // For example, last shown at 1,000,000 ms and seen again at 2,500,000 gives a gap
                // of 1,500,000, which is not above 1,800,000, so nothing is shown; seen at
                // 2,900,000 the gap is 1,900,000 and the notification is shown.
                if (now - lastUpdateTimestamp > INTERVAL_UPDATE) {
                    // Saved before posting, so the next 30 minutes for this minor are blocked from
                    // this point on.
                    localStorageService.
                            saveData(LAST_UPDATE_TIMESTAMP_PREFIX_KEY + minor, String.valueOf(now));
                    String message = "";
                    if (messagesMap != null && messagesMap.containsKey(minor)) {
                        message = messagesMap.get(minor);
                    }
                    showPushNotification(parkingId, message);
                }
            }
        }
    }

    private void showPushNotification(final int parkingId, final String message) {
        final Intent mainActivityIntent = new Intent(context, MainActivity.class);
        mainActivityIntent.putExtra("EXTRA_BEACON_NOTIFICATION", parkingId);
        // With request code 0 and FLAG_UPDATE_CURRENT, every call reuses one PendingIntent and
        // replaces its extra with the latest parking id.
        final PendingIntent contentIntent = PendingIntent.getActivity(
                context, /* context */
                0,     /* request code for the intent */
                mainActivityIntent, /* intent */
                PendingIntent.FLAG_UPDATE_CURRENT
        );

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                final NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                // The setVibrate array alternates off and on times in milliseconds, starting with
                // the delay before the first vibration.
                builder
                        .setAutoCancel(true) // Dismiss from the notif. bar when clicked
                        .setContentTitle(context.getResources().getString(R.string.app_name))
                        .setContentText(message)
                        .setColor(ContextCompat.getColor(context, R.color.color_accent))
                        .setDefaults(Notification.DEFAULT_ALL) // means using the default notification options set by the user
                        .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000})
                        .setWhen(System.currentTimeMillis())
                        .setSmallIcon(R.mipmap.ic_notification)
                        .setContentIntent(contentIntent);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // Android 4.1 and above only
                    builder.setPriority(Notification.PRIORITY_MAX);
                }

                // Because the parking id is the notification id, a new notification for the same
                // parking replaces the old one, while different parkings each get their own.
                notificationManager.notify(parkingId, builder.build());
            }
        });

        thread.start();
    }

}
