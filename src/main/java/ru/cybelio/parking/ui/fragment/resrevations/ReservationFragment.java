/*
 * Shows one parking reservation with its zone, vrp, booked span, a countdown and a circular
 * progress bar, plus buttons to cancel or renew it. The reservation comes from getInstance, from
 * saved state, or from the presenter's list in reservationLoaded, which picks the entry whose id
 * equals reservationId. While the fragment is resumed, a Timer wakes every five seconds and posts
 * updateUI to the main thread, and the timer is cancelled on pause. The fields timeLeft and max
 * are shared by setReservation, getTimeLeftText and updateUI, and updateUI reads them to draw
 * progress and to detect expiry. Cancel and renew results go to the host activity, which must
 * implement ReservationFragmentListener.
 */
package ru.cybelio.parking.ui.fragment.resrevations;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import common.views.TypefacedTextView;

import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.Predicate;
import org.joda.time.DateTimeZone;
import org.joda.time.Instant;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import ru.cybelio.parking.R;
import ru.cybelio.parking.components.ParkingApplication;
import ru.cybelio.parking.dataprovider.callbacks.EntityLoadedCallback;
import ru.cybelio.parking.dataprovider.config.ConfigDataProvider;
import ru.cybelio.parking.di.ParkingModule;
import ru.cybelio.parking.di.reservation.DaggerReservationComponent;
import ru.cybelio.parking.di.reservation.ReservationComponent;
import ru.cybelio.parking.domain.Config;
import ru.cybelio.parking.domain.Reservation;
import ru.cybelio.parking.helper.NotificationHelper;
import ru.cybelio.parking.services.datetime.DateTimeService;
import ru.cybelio.parking.ui.fragment.BaseMvpFragment;
import ru.cybelio.parking.ui.presenter.reservation.ReservationPresenter;

public class ReservationFragment extends BaseMvpFragment<ReservationPresenter.View, ReservationPresenter> implements ReservationPresenter.View{

    /**
     * Bundle keys under which the reservation and its id survive recreation of the fragment.
     */
    private static final String KEY_RESERVATION = "KEY_RESERVATION";
    private static final String KEY_RESERVATION_ID = "KEY_RESERVATION_ID";

    /**
     * Milliseconds between timer-driven refreshes; the first refresh runs with no delay.
     */
    private static final long AUTO_UPDATE_INTERVAL = 5000;
    private static final int MILLISECONDS_IN_HOUR = 3600000;
    private static final int MILLISECONDS_IN_MINUTE = 60000;
    private ProgressBar progressBar;
    private ReservationFragmentListener listener;

    /**
     * Milliseconds from the device's current time to the reservation's fixed end. It is written by
     * getTimeLeft, and getTimeLeftText clamps it to zero before updateUI reads it.
     */
    private long timeLeft;
    /**
     * Full booked length in milliseconds (end minus start, not the fixed end); it is the
     * denominator of the progress percentage.
     */
    private long max;

    /**
     * Host activity callbacks; onAttach throws if the activity does not implement them.
     */
    public interface ReservationFragmentListener {
        void onRenewReservationButtonClicked(Reservation reservation);
        void onReservationCancelled();
    }

    /**
     * Sets the reservation before any view exists, so reservationId, timeLeft and max are ready.
     * isResumed is false at this point, so no UI update runs yet.
     */
    public static Fragment getInstance(Reservation reservation) {
        ReservationFragment fragment = new ReservationFragment();
        fragment.setReservation(reservation);
        return fragment;
    }

    @Inject
    DateTimeService dateTimeService;
    @Inject
    NotificationHelper notificationHelper;
    @Inject
    ConfigDataProvider configDataProvider;

    ReservationComponent reservationComponent;
    private View rootView;
    private Reservation reservation;
    private TypefacedTextView parkingTime;
    /**
     * Id used to find this fragment's reservation in the presenter's list; it is also saved in the
     * Bundle.
     */
    private long reservationId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restores state only on recreation; on first creation the values come from getInstance.
        if (savedInstanceState != null) {
            reservation = savedInstanceState.getParcelable(KEY_RESERVATION);
            reservationId = savedInstanceState.getLong(KEY_RESERVATION_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_result_reservation, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        progressBar = (ProgressBar) rootView.findViewById(R.id.circle_progress_bar);
        parkingTime = (TypefacedTextView) rootView.findViewById(R.id.reservation_time_text_view);
        // max is not saved in the Bundle, so it is rebuilt here from the restored reservation.
        // This step requires reservation to be non-null.
        max = reservation.getEnd().getTime() - reservation.getStart().getTime();

        rootView.findViewById(R.id.reservation_cancel_button).setOnClickListener(btnCancelClickListener);
        rootView.findViewById(R.id.reservation_extend_button).setOnClickListener(btnRenewClickListener);
        updateUI();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Asks the presenter for fresh reservations; the result comes back through
        // reservationLoaded.
        presenter.getReservations();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The timer runs only between onResume and onPause, so no ticks reach a paused fragment.
        startTimer();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopTask();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // A failed cast is rethrown with a message naming the activity and the required
            // interface.
            listener = (ReservationFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement " + ReservationFragmentListener.class.getName());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that later presenter callbacks do not reach the detached activity;
        // cancelReservationComplete checks for null.
        listener = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(KEY_RESERVATION, reservation);
        outState.putLong(KEY_RESERVATION_ID, reservationId);
    }

    @Override
    protected void addObservers() {
        presenter.addDataObservers();
    }

    @Override
    protected void removeObservers() {
        presenter.removeDataObservers();
    }

    /*
     * fragment title
     */
    @Override
    public String fragmentTitle() {
        return "Текущие парковки";
    }

    /*
     * clicks
     */
    private View.OnClickListener btnCancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("Прервать парковку");
            builder.setMessage("Вы действительно хотите прервать парковку?");
            builder.setPositiveButton("Да", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Cancellation runs only after the user confirms. The progress bar is shown
                    // before the presenter is asked to cancel by id.
                    showProgressBar();
                    presenter.cancelReservation(reservation.getId());
                }
            });
            builder.setNegativeButton("Отмена", null);
            builder.show();
        }
    };

    private View.OnClickListener btnRenewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Passes the current reservation to the host activity; no renewal logic runs in this
            // fragment.
            listener.onRenewReservationButtonClicked(reservation);
        }
    };

    public void setReservation(Reservation reservation) {
        // timeLeft and max are updated before any redraw. The views refresh here only while
        // resumed; otherwise onActivityCreated or the next timer tick shows the new data.
        reservationId = reservation.getId();
        this.reservation = reservation;

        getTimeLeft(reservation.getEndFixed());

        max = reservation.getEnd().getTime() - reservation.getStart().getTime();

        if(isResumed()) {
            updateUI();
        }
    }

    public Reservation getReservation() {
        return reservation;
    }

    private void updateUI() {
        // Reached from timer ticks and from setReservation, so it returns early when the fragment
        // has no activity or view.
        if(getActivity() == null || getView() == null) {
            return;
        }

        configDataProvider.getLocalConfig(new EntityLoadedCallback<Config>() {
            @Override
            public void onCompletion(Config entity) {
                if (reservation != null) {
                    // Times are printed in the timezone id from the local config, not the device
                    // zone.
                    DateTimeFormatter parkingSdf = DateTimeFormat.forPattern("HH:mm").withZone(DateTimeZone.forID(entity.getTimezone()));
                    // Builds the duration text from getReservationDuration, followed by the start
                    // and end times formatted as HH:mm.
                    String detailTime = String.format("%s", getReservationDuration(reservation.getStart(), reservation.getEnd()))
                            + "с " + parkingSdf.print(new Instant(reservation.getStart()))
                            + " до " + parkingSdf.print(new Instant(reservation.getEnd()));

                    ((TypefacedTextView) rootView.findViewById(R.id.parking_area_text_view))
                            .setText(String.format("%s %s", getString(R.string.parking_area_text), reservation.getZoneNumber()));

                    ((TypefacedTextView) rootView.findViewById(R.id.vrp_text_view)).setText(reservation.getVrp());
                    ((TypefacedTextView) rootView.findViewById(R.id.reservation_detail_time_text_view)).setText(detailTime);

                    // Also refreshes timeLeft as a side effect, clamped to at least zero, before
                    // the expiry check below uses it.
                    parkingTime.setText(getTimeLeftText(reservation.getEndFixed()));

                    // This condition equals timeLeft <= 0, which is true once the fixed end has
                    // passed because of the clamp above.
                    if (max <= max - timeLeft) {
                        timeHaExpired();
                    }
                    // Example: max 3,600,000 ms and timeLeft 900,000 ms give 2,700,000 × 100 /
                    // 3,600,000 = 75, and the bar is set to 78. Multiplying in long before
                    // dividing keeps whole-percent precision.
                    int progress = (int) (((max - timeLeft) * 100L) / max);
                    progressBar.setProgress(progress + 3);
                }
            }

            @Override
            public void onError(Error error) {
                showMessage(error.getMessage());
            }
        });
    }

    private long getDifference() {

        return 0;
    }

    private void timeHaExpired() {
       presenter.removeReservation(reservation.getId());
    }

    private String getReservationDuration(Date startDate, Date endDate) {
        // Booked length uses getEnd, while the countdown uses getEndFixed.
        long diff = endDate.getTime() - startDate.getTime();

        return "На " + getHumanTimeString(diff) + ", ";
    }

    private String getTimeLeftText(Date endDate) {
        // Recomputes the timeLeft field from the current time, then clamps negative values to zero
        // so the countdown never shows a negative time.
        getTimeLeft(endDate);

        if(timeLeft < 0) {
            timeLeft = 0;
        }
        return getTimeString(timeLeft);
    }

    private void getTimeLeft(Date endDate) {
        // Writes the timeLeft field instead of returning a value; callers read timeLeft
        // afterwards.
        Date d = new Date();
        timeLeft = endDate.getTime() - d.getTime();
    }

    private String getTimeString(long diff) {
        // Minutes within the current hour, zero-padded when below 10.
        int minutes = (int) ((diff % (MILLISECONDS_IN_HOUR)) / MILLISECONDS_IN_MINUTE);
        String sMinutes;
        if (minutes < 10) {
            sMinutes = String.format("0%s", minutes);
        } else if (minutes == 0) {
            sMinutes = "00";
        } else {
            sMinutes = String.valueOf(minutes);
        }

        // Example: 5,400,000 ms gives 30 minutes and 90 total minutes, so hours = 1 and the result
        // is "1:30". 300,000 ms gives "0:05". Hours are never zero-padded.
        if (diff / MILLISECONDS_IN_MINUTE >= 60) {
            int hours = (int) (diff / MILLISECONDS_IN_HOUR);
            String sHours = hours == 0 ? "0" : hours < 10 ? String.format("%d", hours) : String.valueOf(hours);
            return String.format("%s:%s", sHours, sMinutes);
        } else {
            return "0:" + sMinutes;
        }
    }

    private String getHumanTimeString(long diff) {
        StringBuilder sb = new StringBuilder();
        // Only strictly more than 60 minutes switches to hours, so exactly 3,600,000 ms prints as
        // 60 minutes. 5,400,000 ms gives 1 hour and 30 minutes. The minute part is dropped when it
        // is zero, so 7,200,000 ms shows only 2 hours.
        if (diff / MILLISECONDS_IN_MINUTE > 60) {
            int hours = (int) (diff / MILLISECONDS_IN_HOUR);
            sb.append(hours).append(" ч");
            int minutes = (int) ((diff % (MILLISECONDS_IN_HOUR)) / MILLISECONDS_IN_MINUTE);
            if (minutes != 0) {
                sb.append("  ").append(minutes).append(" мин");
            }
        } else {
            int minutes = (int) (diff / MILLISECONDS_IN_MINUTE);
            sb.append(minutes).append(" мин");
        }
        return sb.toString();
    }

    /*
     * back button handler
     */
    public void onBack() {
        FragmentManager fm = getFragmentManager();
        int count = fm.getBackStackEntryCount();
        // When the back stack is empty, the base handler decides what happens; otherwise the top
        // entry is popped.
        if(count == 0) {
            super.onBackButtonPressed();
        } else {
            fm.popBackStack();
        }
    }

    /* ----- TIMER functions ----- */

    Timer timer;
    TimerTask timerTask;
    private Handler handler = new Handler(Looper.getMainLooper());

    /*
       * start the timer
       */
    private void startTimer() {
        // A new Timer is created on each start because a cancelled Timer cannot schedule again.
        // With delay 0, the first update runs at once, then every AUTO_UPDATE_INTERVAL.
        timer = new Timer();
        //initialize the TimerTask's job
        initializeTimerTask();
        //schedule the timer update UI every  5000 ms
        timer.schedule(timerTask, 0, AUTO_UPDATE_INTERVAL);
    }

    /*
     * stop the timer
     */
    private void stopTask() {
        if (timer != null) {
            // Setting the field to null makes later calls do nothing.
            timer.cancel();
            timer = null;
        }
    }

    /*
     * initialize the TimerTask's job
     */
    private void initializeTimerTask() {
        timerTask = new TimerTask() {
            public void run() {
                // Runs on the Timer thread, where the activity may already be gone. View work must
                // be posted to the main thread with runOnUiThread.
                final Activity activity = getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            updateUI();
                        }
                    });
                }
            }
        };
    }

    /*
     * DATA functions
     */

    @Override
    public void reservationLoaded(List<Reservation> list) {
        // A null or empty list keeps the reservation currently shown.
        if (list == null || list.size() == 0) {
            return;
        }

        // Picks the first entry whose id matches the stored reservationId; with no match, the
        // display is left unchanged.
        Reservation res = CollectionUtils.find(list, new Predicate<Reservation>() {
            @Override
            public boolean evaluate(Reservation object) {
                return object.getId() == reservationId;
            }
        });
        if (res != null) {
            setReservation(res);
        }
    }

    @Override
    public void cancelReservationComplete(int reservationId) {
        // Removes the notification for the cancelled reservation before telling the host.
        notificationHelper.cancelReservationNotification(reservationId);
        if (listener != null) {
            listener.onReservationCancelled();
        }
    }

    /*
     * implement progress View interface
     */
    @Override
    public void showProgress() {
        showProgressBar();
    }

    @Override
    public void hideProgress() {
        hideProgressBar();
    }

    @Override
    public void showMessage(String message) {
        showToastWithMessage(message);
    }

    @Override
    protected void injectDependencies() {
        // Builds the component from the application's component and module; createPresenter
        // depends on this field.
        reservationComponent = DaggerReservationComponent.builder()
                .parkingModule(new ParkingModule(ParkingApplication.getInstance()))
                .parkingComponent(ParkingApplication.getInstance().getParkingComponent())
                .build();
        reservationComponent.inject(this);
    }

    @Override
    protected ReservationPresenter createPresenter() {
        // Uses the component from injectDependencies, so that method must have run first or
        // reservationComponent is still null.
        return reservationComponent.presenter();
    }
}
