/*
 * Schedules and cancels alarm broadcasts to ParkingAlarmReceiver for a reservation id, and mirrors
 * each change in PushNotificationStorage. The same id serves as the PendingIntent request code,
 * the intent extra and the notification id, so cancelling needs the id used when scheduling.
 * Storage IOExceptions are only printed, and the alarm change made before them stays in place.
 */
package ru.cybelio.parking.helper;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import java.io.IOException;

import javax.inject.Inject;

import ru.cybelio.parking.components.ParkingAlarmReceiver;
import ru.cybelio.parking.services.storage.PushNotificationStorage;

public class NotificationHelper {

    /* Context. */
    private final Context context;

    /**
     * Holds the stored record of scheduled ids and times, updated after each alarm change.
     */
    private final PushNotificationStorage pushNotificationStorage;

    @Inject
    public NotificationHelper(Context context, PushNotificationStorage pushNotificationStorage) {
        this.context = context;
        this.pushNotificationStorage = pushNotificationStorage;
    }

    /**
     * inMillis is an absolute wall-clock time in epoch milliseconds, because RTC_WAKEUP takes that
     * form rather than a delay; the alarm wakes the device when it fires.
     */
    public void scheduleReservationNotification(int id, long inMillis) {
        Log.d("receiver", String.format("scheduleReservationNotification = %s", id));

        Intent intent = new Intent(context, ParkingAlarmReceiver.class);

        intent.putExtra(ParkingAlarmReceiver.PARKING_RESERVATION_ID, id);

        // With the id as request code, scheduling the same id again yields an equal PendingIntent,
        // so AlarmManager replaces the earlier alarm and FLAG_UPDATE_CURRENT refreshes its extras.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // From API 19 plain set() may be deferred and batched, so setExact keeps the requested
        // time; below that, set() already fires at the given time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, inMillis, pendingIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, inMillis, pendingIntent);
        }

        // Runs after the alarm is set, so a storage failure leaves an alarm with no stored record.
        try {
            pushNotificationStorage.addNotification(id, inMillis);
        } catch (final IOException e) {
            e.printStackTrace();
        }
    }

    public void cancelReservationNotification(int id) {
        Log.d("receiver", String.format("cancelReservationNotification = %s", id));
        Intent intent = new Intent(context, ParkingAlarmReceiver.class);

        intent.putExtra(ParkingAlarmReceiver.PARKING_RESERVATION_ID, id);

        // Rebuilds a PendingIntent equal to the scheduled one (same receiver class and request
        // code; extras are ignored for equality), which AlarmManager.cancel needs to find the
        // alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        alarmManager.cancel(pendingIntent);
        // Also removes a notification already shown under this id.
        notificationManager.cancel(id);
        try {
            pushNotificationStorage.removeNotification(id);
        } catch (final IOException e) {
            e.printStackTrace();
        }
    }
}
