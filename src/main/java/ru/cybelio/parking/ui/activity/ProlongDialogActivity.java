/*
 * Handles a reservation notification action on a small progress screen. The Intent carries a
 * reservation id and an action type. Type 0 cancels the notification with that id and closes. Type
 * 1 asks ReservationsDataProvider to renew the reservation remotely, then cancels the
 * notification, schedules a reminder 15 minutes before the new end, shows a confirmation and
 * closes after two seconds. The status field tracks the current attempt, and only a failed one
 * lets a later Intent from onNewIntent start again.
 */
package ru.cybelio.parking.ui.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import javax.inject.Inject;

import ru.cybelio.parking.R;
import ru.cybelio.parking.components.ParkingApplication;
import ru.cybelio.parking.dataprovider.callbacks.EntityLoadedCallback;
import ru.cybelio.parking.dataprovider.reservation.ReservationsDataProvider;
import ru.cybelio.parking.di.ParkingModule;
import ru.cybelio.parking.di.reservation.DaggerReservationComponent;
import ru.cybelio.parking.domain.Reservation;
import ru.cybelio.parking.domain.ReservationWrapper;
import ru.cybelio.parking.helper.NotificationHelper;

public class ProlongDialogActivity extends AppCompatActivity {

    // Ключи параметров для Extras
    public static final String KEY_EXTRA_RESERVATION_ID = "KEY_EXTRA_RESERVATION_ID";
    public static final String KEY_EXTRA_ACTION_TYPE = "KEY_EXTRA_ACTION_TYPE";

    @Inject
    ReservationsDataProvider reservationsDataProvider;
    @Inject
    NotificationHelper notificationHelper;

    private ProgressBar progressBar;
    private TextView tvStatus;
    final private int STATUS_BUSY = 1;
    final private int STATUS_ERROR = 2;
    final private int STATUS_COMPLETED = 3;
    /**
     * BUSY while a request runs, COMPLETED after dismissal or a successful renewal, ERROR after a
     * failed one. It is 0 before the first onHandleIntent.
     */
    private int status;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prolong_dialog);

        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        tvStatus = (TextView) findViewById(R.id.tv_status);

        onHandleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Intents arriving while busy or after completion are ignored, so repeated taps cannot
        // send a second renewal. After an error, the new Intent retries.
        if(status == STATUS_ERROR) onHandleIntent(intent);
    }

    private void onHandleIntent(Intent intent) {
        status = STATUS_BUSY;
        progressBar.setVisibility(View.VISIBLE);
        tvStatus.setVisibility(View.INVISIBLE);

        // Injection runs for every handled Intent, so a retry rebuilds the component and sets both
        // injected fields again before they are used below.
        DaggerReservationComponent.builder()
                .parkingModule(new ParkingModule(ParkingApplication.getInstance()))
                .parkingComponent(ParkingApplication.getInstance().getParkingComponent())
                .build()
                .inject(this);

        final int reservationId = intent.getIntExtra(KEY_EXTRA_RESERVATION_ID,-1);
        int actionType = intent.getIntExtra(KEY_EXTRA_ACTION_TYPE,-1);
        Log.d("receiver", String.format("onHandleIntent reservationId = %s", reservationId));

        // Missing extras default to -1 and skip all work. Action types other than 0 or 1 also do
        // nothing.
        if (reservationId != -1 && actionType != -1) {
            if (actionType == 0) {
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // Cancels the notification whose id equals the reservation id, with no server
                // call.
                notificationManager.cancel(reservationId);
                status = STATUS_COMPLETED;
                finish();
            }
            else if (actionType == 1) {
                // 1 - продлить
                reservationsDataProvider.renewReservationRemote(reservationId, 1, new EntityLoadedCallback<ReservationWrapper>() {
                    @Override
                    public void onCompletion(ReservationWrapper reservationWrapper) {
                        // Set before the null checks, so even an empty response marks the attempt
                        // completed and blocks later intents.
                        status = STATUS_COMPLETED;
                        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        // Закрываем уведомление "Парковка заканчивается"
                        notificationManager.cancel(reservationId);

                        if(reservationWrapper != null) {
                            Reservation reservation = reservationWrapper.getReservation();
                            if(reservation != null) {

                                // Создаем уведомление на 15 минут раньше окончания брони
                                long notificationRemindMillisecond = (60 * 15 * 1000);  // 15 min
                                long endDate = reservation.getEnd().getTime();
                                // Example: a reservation ending at 18:00 minus 900000 ms (15 × 60
                                // × 1000) gives a reminder at 17:45.
                                long notificationDate = endDate - notificationRemindMillisecond;

                                // Scheduled under the reservation id, the same id that was just
                                // cancelled above.
                                notificationHelper.scheduleReservationNotification(reservationId, notificationDate);

                                progressBar.setVisibility(View.INVISIBLE);
                                tvStatus.setVisibility(View.VISIBLE);
                                tvStatus.setText("Парковка продлена на 1 час. \nНапомним Вам за 15 минут!");

                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Runs two seconds after the text is shown, so the
                                        // confirmation stays readable before the screen closes.
                                        finish();
                                    }
                                }, 2000);

                            }
                        }
                    }

                    @Override
                    public void onError(Error error) {
                        progressBar.setVisibility(View.INVISIBLE);
                        tvStatus.setVisibility(View.VISIBLE);
                        tvStatus.setText(error.getMessage());
                        // Leaves the error message on screen and lets onNewIntent accept a retry.
                        status = STATUS_ERROR;
                    }
                });
            }
        }
    }
}
