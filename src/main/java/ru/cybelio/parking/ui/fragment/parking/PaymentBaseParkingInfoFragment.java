/*
 * Shared base for the payment panels: subclasses supply the NotificationHelper, and the two alarm
 * methods turn a reservation's end time and a reminder lead in minutes into a notification
 * scheduled under a reservation id. Renewing asks the helper to cancel the notification under the
 * old id before scheduling under the new one, so the id passed as new must be passed as old on the
 * next renewal.
 */
package ru.cybelio.parking.ui.fragment.parking;

import android.view.ViewGroup;
import android.widget.Spinner;

import ru.cybelio.parking.domain.ReservationWrapper;
import ru.cybelio.parking.helper.NotificationHelper;
import ru.cybelio.parking.ui.presenter.payment.ParkingPaymentPresenter;

/**
 * Base of the payment panels: the parking times, reminder times and pay modes their spinners
 * offer, and the reminder alarms set for a started or extended parking.
 */
public abstract class PaymentBaseParkingInfoFragment
        extends BaseParkingInfoFragment<ParkingPaymentPresenter, ParkingPaymentPresenter.View> {

    /** Parking durations offered, in hours. */
    protected static final Integer[] PARKING_TIMES = {1, 2, 3, 4, 5, 6, 8, 12};
    /** Reminder lead times, in minutes before the end; 0 sets no reminder. */
    protected static final Integer[] REMIND_TIMES = {0, 5, 10, 15, 30};
    /** Position 0 pays for a parking starting now, position 1 pays for one already started. */
    protected static final String[] PAYS = {"Оплатить сейчас", "Постоплата"};

    protected ViewGroup containerStartParking;
    protected ViewGroup containerReminder;
    protected ViewGroup containerPay;
    protected Spinner paySpinner;

    /**
     * Supplies the helper that both alarm methods schedule and cancel through.
     */
    public abstract NotificationHelper getNotificationHelper();

    /**
     * Sets the reminder remindTime minutes before the parking ends.
     */
    protected void createAlarmForReservation(ReservationWrapper reservation, int remindTime, int reservationId) {
        long end = reservation.getReservation().getEnd().getTime();
        // The trailing 1000L makes the product a long, so large leads cannot overflow int. For
        // example, an end of 3,600,000 ms and a remindTime of 15 give 15 * 60 * 1000 = 900,000 and
        // a trigger at 2,700,000 ms.
        getNotificationHelper().scheduleReservationNotification(reservationId, end - remindTime * 60 * 1000L);
    }

    /**
     * Moves the reminder of an extended parking to its new end.
     */
    protected void renewAlarmForReservation(ReservationWrapper reservation, int remindTime, int oldReservationId, int newReservationId) {
        // The cancel comes first so that the earlier reminder is dropped before the one for the
        // new end is set.
        getNotificationHelper().cancelReservationNotification(oldReservationId);
        createAlarmForReservation(reservation, remindTime, newReservationId);
    }
}
