/*
 * Turns beacon-appearance events from the scan callbacks into a user notification; the other scan
 * and region callbacks are empty. For each non-null device it builds a key from the major and
 * minor numbers, keeps it in beaconKey, logs it, and posts a notification whose text carries the
 * major number. The notification is assembled on a new background thread because its large icon is
 * fetched over HTTP. Tapping the notification opens MainActivity.
 */
package ru.cybelio.parking.services.beacon;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.kontakt.sdk.android.common.profile.IBeaconDevice;
import com.kontakt.sdk.android.common.profile.IBeaconRegion;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import ru.cybelio.parking.MainActivity;
import ru.cybelio.parking.R;

public class DiscoverBroadcastInterceptor extends AbstractBroadcastInterceptor {
    private final NotificationManager notificationManager;
    private final ReciverBeaconsHandler reciverBeaconsHandler;
    /**
     * Key of the most recently appeared beacon in the form major_minor; it is overwritten on every
     * appearance.
     */
    private String beaconKey;

    public DiscoverBroadcastInterceptor(Context context, ReciverBeaconsHandler reciverBeaconsHandler) {
        super(context);

        // Looked up once here so the worker thread started in showPushNotification can post
        // through it.
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        this.reciverBeaconsHandler = reciverBeaconsHandler;
    }

    @Override
    protected void onScanStopped(int serialNumber) {

    }

    @Override
    protected void onScanStarted(int serialNumber) {

    }

    @Override
    protected void onRegionEntered(int serialNumber, IBeaconRegion region) {

    }

    @Override
    protected void onRegionAbandoned(int serialNumber, IBeaconRegion region) {

    }

    @Override
    protected void onBeaconAppeared(int serialNumber, IBeaconDevice device) {
        // A null device is skipped entirely: no key, notification or log entry.
        if (device != null) {
            device.getName();
            device.getProximityUUID().toString();
            int major = device.getMajor();
            int minor = device.getMinor();
            device.getDistance();
            device.getProximity();

            // For example, major 12 and minor 7 give the key "12_7".
            beaconKey = major + "_" + minor;

            showPushNotification(major);
            Log.d("beacon-service", "Recive beacon: " + beaconKey);
        }
    }

    private void showPushNotification(final int major) {
        final Context context = getContext();

        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("EXTRA_BEACON_NOTIFICATION", 1);

        // Request code 0 with FLAG_UPDATE_CURRENT makes repeated calls reuse one PendingIntent and
        // replace its extras.
        final PendingIntent contentIntent = PendingIntent.getActivity(context,
                0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Captured on the calling thread before the worker starts, so the title shows the caller's
        // thread name, not the worker's.
        final String currentThreadName = Thread.currentThread().getName();

        // The large icon is downloaded, so the notification is built off the calling thread
        new Thread(new Runnable() {

            public void run() {
                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder
                        (context);
                // The later setDefaults call replaces the earlier DEFAULT_ALL value. If the icon
                // download fails, null is passed to setLargeIcon.
                notificationBuilder.setAutoCancel(true)
                        .setDefaults(NotificationCompat.DEFAULT_ALL)
                        .setWhen(System.currentTimeMillis())
                        .setTicker(String.format("Парковка %s", String.valueOf(major)))
                        .setContentText(String.format("Оплатите парковку %s", String.valueOf(major)
                        ))
                        .setContentTitle(currentThreadName)
                        .setSmallIcon(R.drawable.ic_parking_reminder)
                        .setLargeIcon(getBitmapFromURL("https://avatars.example/avatar.png?v=3&s=200"))
                        .setColor(Color.parseColor("#3f0083"))
                        .setDefaults(23)
                        .setContentIntent(contentIntent);

                // The fixed ID 1 makes each new beacon notification replace the previous one
                // instead of stacking.
                notificationManager.notify(1, notificationBuilder.build());

            }
        }).start();
    }

    /**
     * Performs blocking network I/O, so it must run off the main thread, as it does here. It
     * returns null on an IOException or when the stream cannot be decoded as an image.
     */
    private Bitmap getBitmapFromURL(String strURL) {
        Bitmap bitmap = null;
        try {
            URL url = new URL(strURL);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            bitmap = BitmapFactory.decodeStream(input);
        } catch (IOException e) {
            e.printStackTrace();

            return bitmap;
        }
        return bitmap;
    }
}
