/*
 * Reacts to reminder alarms and to device boot. Both paths inject storage and the notification
 * helper through a notification component first. On boot, stored reminders are replayed through
 * NotificationHelper. Any other intent posts a maximum-priority "parking ends soon" notification
 * keyed by reservation id, which has a skip button that broadcasts to NotificationActionReceiver
 * and an extend button that opens ProlongDialogActivity. It then wakes the screen and deletes the
 * stored reminder.
 */
package ru.cybelio.parking.components;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.RemoteViews;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import ru.cybelio.parking.MainActivity;
import ru.cybelio.parking.R;
import ru.cybelio.parking.di.ParkingModule;
import ru.cybelio.parking.di.notification.DaggerNotificationComponent;
import ru.cybelio.parking.helper.NotificationHelper;
import ru.cybelio.parking.services.storage.PushNotificationStorage;
import ru.cybelio.parking.ui.activity.ProlongDialogActivity;
import ru.cybelio.parking.ui.theme.ThemeUtil;
import ru.cybelio.parking.ui.theme.Themes;

public class ParkingAlarmReceiver extends BroadcastReceiver {
    public static String PARKING_RESERVATION_ID = "PARKING_RESERVATION_ID";

    @Inject
    PushNotificationStorage pushNotificationStorage;

    @Inject
    NotificationHelper notificationHelper;

    @Override
    @SuppressLint("ResourceType")
    public void onReceive(Context context, Intent intent) {

        DaggerNotificationComponent.builder()
                .parkingModule(new ParkingModule(ParkingApplication.getInstance()))
                .parkingComponent(ParkingApplication.getInstance().getParkingComponent())
                .build().inject(this);

        Log.d("receiver", "onReceive");
        // A missing extra yields 0, which is then used both as the notification id and as the
        // storage key.
        int reservationId = intent.getIntExtra(PARKING_RESERVATION_ID, 0);
        // On boot, storage is cleared and every stored reminder still ahead is scheduled again,
        // which stores it anew. An IOException while reading skips both steps.
        if (intent.getAction() != null && intent.getAction().equalsIgnoreCase(Intent.ACTION_BOOT_COMPLETED)) {
            try {
                // The list is read before storage is cleared, because clearing first would leave
                // nothing to replay.
                List<Map.Entry<Integer, Long>> notifications = pushNotificationStorage.getActualNotifications();
                pushNotificationStorage.removeAllNotifications();
                for (Map.Entry<Integer, Long> notificationEntry : notifications) {
                    notificationHelper.scheduleReservationNotification(notificationEntry.getKey(), notificationEntry.getValue());
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            Intent mainActivityIntent = new Intent(context, MainActivity.class);
            // This flag tells MainActivity that it was opened from a reminder.
            mainActivityIntent.putExtra("KEY_EXTRA_RESERVATION_NOTIFICATION", true);

            // Request code 0 makes every reminder share one content PendingIntent, and
            // FLAG_UPDATE_CURRENT refreshes its extras. This is harmless because the extras never
            // differ.
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                    mainActivityIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            // Only the ASTANA theme switches the colour. Every other theme keeps the default
            // accent.
            int color = R.color.color_accent;
            if (ThemeUtil.getSelectedTheme() == Themes.DEFAULT) {
                color = R.color.color_accent;
            } else if (ThemeUtil.getSelectedTheme() == Themes.ASTANA) {
                color = R.color.astana_color_accent;
            }
            // With auto-cancel, tapping the notification body removes it. The action buttons rely
            // on NotificationActionReceiver or the dialog to cancel it instead.
            builder.setAutoCancel(true)
                    .setContentTitle(context.getResources().getString(R.string.app_name))
                    .setContentText("Ваша парковка скоро закончится")
                    .setColor(ContextCompat.getColor(context, color))
                    .setDefaults(NotificationCompat.DEFAULT_ALL)
                    .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000})
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.mipmap.ic_notification)
                    .addAction(new NotificationCompat.Action(R.drawable.ic_notification_action_close, "Пропустить", getDismissPendingIntent(context, reservationId)))
                    .addAction(new NotificationCompat.Action(R.drawable.ic_notification_action_schedule, "Продлить", getProlongPendingIntent(context, reservationId)))
                    .setContentIntent(contentIntent);

            // Priority is only applied from Jelly Bean on, the first level where notification
            // priority exists.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                builder.setPriority(NotificationCompat.PRIORITY_MAX);
            }

            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Posting under the reservation id means a second alarm for the same reservation
            // replaces this notification instead of adding another.
            notificationManager.notify(reservationId, builder.build());

            PowerManager pm = (PowerManager) context
                    .getSystemService(Context.POWER_SERVICE);
            PowerManager.WakeLock wl = pm.newWakeLock(
                    PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "TAG");
            //Acquire the lock
            wl.acquire(15000);

            try {
                // Removal happens after the notification is shown, so a storage failure is only
                // logged and the user still sees the reminder.
                pushNotificationStorage.removeNotification(reservationId);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Wraps the parking_notification_view layout by resource id in RemoteViews for the app's
     * package.
     */
    private RemoteViews getParkingNotificationView(Context context) {
        RemoteViews notificationView = new RemoteViews(context.getPackageName(), R.layout.parking_notification_view);
        return notificationView;
    }

    private PendingIntent getProlongPendingIntent(Context context, int reservationId) {
        Intent notifyIntent = new Intent(context, ProlongDialogActivity.class);
        notifyIntent.putExtra(NotificationActionReceiver.KEY_EXTRA_RESERVATION_ID, reservationId);
        notifyIntent.putExtra(NotificationActionReceiver.KEY_EXTRA_ACTION_TYPE, 1);
        // Using the reservation id as request code keeps one PendingIntent per reservation. A
        // shared code would let FLAG_UPDATE_CURRENT overwrite one reservation's id with another's.
        PendingIntent prolongPendingIntent = PendingIntent.getActivity(context, reservationId, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        return prolongPendingIntent;
    }

    private PendingIntent getDismissPendingIntent(Context context, int reservationId) {
        Intent dismissIntent = new Intent(context, NotificationActionReceiver.class);
        dismissIntent.putExtra(NotificationActionReceiver.KEY_EXTRA_RESERVATION_ID, reservationId);
        dismissIntent.putExtra(NotificationActionReceiver.KEY_EXTRA_ACTION_TYPE, 0);
        // The request code is the current time masked to its low 28 bits, which keeps it a
        // non-negative int and differs between calls made in different milliseconds.
        PendingIntent dismissPendingIntent = PendingIntent.getBroadcast(context, (int) (System.currentTimeMillis() & 0xfffffff), dismissIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        return dismissPendingIntent;
    }
}
