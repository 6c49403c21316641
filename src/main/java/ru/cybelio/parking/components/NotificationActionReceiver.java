/*
 * Handles the two action buttons of the parking reminder notification. Every broadcast first
 * builds a reservation component and injects the data provider and notification helper, then reads
 * a reservation id and action type from the extras. Type 0 only dismisses the notification. Type 1
 * asks the data provider to renew the reservation and, when the reply arrives, cancels the
 * notification and schedules a fresh reminder 15 minutes before the new end time.
 */
package ru.cybelio.parking.components;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import javax.inject.Inject;

import ru.cybelio.parking.dataprovider.callbacks.EntityLoadedCallback;
import ru.cybelio.parking.dataprovider.reservation.ReservationsDataProvider;
import ru.cybelio.parking.di.ParkingModule;
import ru.cybelio.parking.di.reservation.DaggerReservationComponent;
import ru.cybelio.parking.domain.Reservation;
import ru.cybelio.parking.domain.ReservationWrapper;
import ru.cybelio.parking.helper.NotificationHelper;

public class NotificationActionReceiver extends BroadcastReceiver {
    /**
     * ParkingAlarmReceiver puts these keys on the intents behind the notification buttons, so the
     * names must match on both sides.
     */
    public static final String KEY_EXTRA_RESERVATION_ID = "KEY_EXTRA_RESERVATION_ID";
    public static final String KEY_EXTRA_ACTION_TYPE = "KEY_EXTRA_ACTION_TYPE";
    @Inject
    ReservationsDataProvider reservationsDataProvider;
    @Inject
    NotificationHelper notificationHelper;

    @Override
    public void onReceive(final Context context, Intent intent) {

        // Injection has to finish before either branch below, because both rely on the injected
        // fields.
        DaggerReservationComponent.builder()
                .parkingModule(new ParkingModule(ParkingApplication.getInstance()))
                .parkingComponent(ParkingApplication.getInstance().getParkingComponent())
                .build().inject(this);
        // A default of -1 marks a missing extra. Both extras must be present, and action types
        // other than 0 and 1 are ignored.
        final int reservationId = intent.getIntExtra(KEY_EXTRA_RESERVATION_ID, -1);
        int actionType = intent.getIntExtra(KEY_EXTRA_ACTION_TYPE, -1);
        if (reservationId != -1 && actionType != -1) {
            if (actionType == 0) {
                NotificationManager notificationManager =
                        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // The notification id is the reservation id, matching the id ParkingAlarmReceiver
                // used when it posted the notification.
                notificationManager.cancel(reservationId);
            } else if (actionType == 1) {
                 reservationsDataProvider.renewReservationRemote(reservationId, 1, new EntityLoadedCallback<ReservationWrapper>() {
                     @Override
                     public void onCompletion(ReservationWrapper entity) {
                         NotificationManager notificationManager =
                                 (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                         // The notification is cancelled on every completion, even when the reply
                         // carries no reservation.
                         notificationManager.cancel(reservationId);
                         if (entity != null) {
                             Reservation reservation = entity.getReservation();
                             if (reservation != null) {
                                 // 15 * 60 * 1000 = 900000 ms. A renewed end of 18:00 gives a
                                 // trigger at 17:45.
                                 long remindTimeInMillis = 15 * 60 * 1000;
                                 long reservationEnd = reservation.getEnd().getTime();
                                 long reservationNotificationTriggerTime = reservationEnd - remindTimeInMillis;
                                 notificationHelper.scheduleReservationNotification(reservationId, reservationNotificationTriggerTime);
                                 Toast.makeText(context, "Парковка продлена на 1 час", Toast.LENGTH_LONG).show();
                             }
                         }
                     }
                     @Override
                     public void onError(Error error) {
                         // On failure the notification stays visible and only the error text is
                         // shown.
                         Toast.makeText(context, error.getMessage(), Toast.LENGTH_LONG).show();
                     }
                });
            }
        }

    }
}
