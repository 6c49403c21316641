/*
 * Shows a result screen with a parking duration, a vrp and zone number, the deducted cost, the
 * remaining balance and an optional reminder line. The host activity fills it through the setters
 * before the view is built, and onActivityCreated formats these values into the inflated layout
 * and wires the return button to the activity's PaymentSucceedFragmentListener. Six values are
 * written to a Bundle in onSaveInstanceState and read back in onCreate when the fragment is
 * recreated. onStart and onStop hide and restore the toolbar through activityAdapter. The nested
 * listener interface is a separate type from the one in PaymentGatedSucceedFragment, so a host of
 * both screens must implement each one.
 */
package ru.cybelio.parking.ui.fragment.resrevations;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ru.cybelio.parking.R;
import ru.cybelio.parking.ui.fragment.BaseFragment;

public class PaymentSucceedFragment extends BaseFragment {

    /**
     * Keys shared between onSaveInstanceState and onCreate; the two methods must use the same key
     * for each field.
     */
    private final static String KEY_PARKING_TIME = "KEY_PARKING_TIME";
    private final static String KEY_VRP = "KEY_VRP";
    private final static String KEY_ZONE_NUMBER = "KEY_ZONE_NUMBER";
    private final static String KEY_RESERVATION_COST = "KEY_RESERVATION_COST";
    private final static String KEY_CURRENT_BALANCE = "KEY_CURRENT_BALANCE";
    private final static String KEY_REMIND_TIME = "KEY_REMIND_TIME";
    private int parkingTime;
    private String vrp;
    private String zoneNumber;
    private double reservationCost;
    private double currentBalance;
    /**
     * Zero means no reminder: the reminder line is hidden rather than shown with a zero.
     */
    private int remindTime;
    private TextView tvParkingTime;
    private TextView tvVrp;
    private TextView tvReservationCost;
    private TextView tvCurrentBalance;
    private TextView tvRemindTime;
    private View returnButton;
    /**
     * Chooses between the two heading texts in onActivityCreated and is set only through
     * setRenewed.
     */
    private boolean renewed;

    private PaymentSucceedFragmentListener fragmentListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null on first creation, so the setter values stay; otherwise the saved values take their
        // place because the new instance has had no setter calls.
        if (savedInstanceState != null) {
            parkingTime = savedInstanceState.getInt(KEY_PARKING_TIME);
            vrp = savedInstanceState.getString(KEY_VRP);
            zoneNumber = savedInstanceState.getString(KEY_ZONE_NUMBER);
            reservationCost = savedInstanceState.getDouble(KEY_RESERVATION_COST);
            currentBalance = savedInstanceState.getDouble(KEY_CURRENT_BALANCE);
            remindTime = savedInstanceState.getInt(KEY_REMIND_TIME);
        }
    }

    /**
     * Relies on fragmentListener, which onAttach assigns before the view and button exist.
     */
    private View.OnClickListener returnButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            fragmentListener.onReturnButtonClicked(PaymentSucceedFragment.this);
        }
    };

    @Override
    public String fragmentTitle() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        View view = inflater.inflate(R.layout.fragment_payment_successed, container, false);
        tvParkingTime = (TextView) view.findViewById(R.id.parking_time_text);
        tvVrp = (TextView) view.findViewById(R.id.vrp_text);
        tvReservationCost = (TextView) view.findViewById(R.id.reservation_cost_text_view);
        tvCurrentBalance = (TextView) view.findViewById(R.id.current_balance_text_view);
        tvRemindTime = (TextView) view.findViewById(R.id.remind_time_text_view);
        returnButton = view.findViewById(R.id.confirm_button);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With renewed true and parkingTime 2 this gives "Продление стоянки на 2 ч"; with renewed
        // false, the shorter heading.
        tvParkingTime.setText(String.format("%s на %d ч", renewed?"Продление стоянки":"Стоянка", parkingTime));
        // The "\n" in the pattern splits the text onto two lines inside the TextView.
        tvVrp.setText(String.format("Для автомобиля %s\n в парковочной зоне №%s", vrp, zoneNumber));
        // The format follows the default locale; a cost of 150.5 becomes "-150.50" plus the
        // currency_short string in a dot-decimal locale, while the balance has no sign.
        tvReservationCost.setText(String.format("-%.2f %s", reservationCost, getString(R.string.currency_short)));
        tvCurrentBalance.setText(String.format("%.2f %s", currentBalance, getString(R.string.currency_short)));
        // Any nonzero value, negative included, shows the line; e.g. 15 inserts "15" into the
        // message, while 0 sets GONE so the view takes no space.
        if (remindTime != 0) {
            tvRemindTime.setVisibility(View.VISIBLE);
            tvRemindTime.setText(String.format("Напоминание за %d минут\nдо окончания срока парковки", remindTime));
        } else {
            tvRemindTime.setVisibility(View.GONE);
        }
        returnButton.setOnClickListener(returnButtonClickListener);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Hidden only while started; onStop reverses both calls, so the pair must stay symmetric.
        activityAdapter.getToolbar().setVisibility(View.GONE);
        activityAdapter.setToolbarOverflowsContent(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        activityAdapter.getToolbar().setVisibility(View.VISIBLE);
        activityAdapter.setToolbarOverflowsContent(false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails at attach time with the activity named, rather than at the first button click.
        try {
            fragmentListener = (PaymentSucceedFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement " + PaymentSucceedFragmentListener.class.getName());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Writes exactly the six keys that onCreate reads back.
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_PARKING_TIME, parkingTime);
        outState.putString(KEY_VRP, vrp);
        outState.putString(KEY_ZONE_NUMBER, zoneNumber);
        outState.putDouble(KEY_RESERVATION_COST, reservationCost);
        outState.putDouble(KEY_CURRENT_BALANCE, currentBalance);
        outState.putInt(KEY_REMIND_TIME, remindTime);
    }

    /**
     * Like the other setters, only stores a value; it must be called before onActivityCreated to
     * affect the text shown.
     */
    public void setRenewed(boolean renewed) {
        this.renewed = renewed;
    }

    public void setParkingTime(int parkingTime) {
        this.parkingTime = parkingTime;
    }

    public void setVrp(String vrp) {
        this.vrp = vrp;
    }

    public void setZoneNumber(String zoneNumber) {
        this.zoneNumber = zoneNumber;
    }

    public void setReservationCost(double reservationCost) {
        this.reservationCost = reservationCost;
    }

    public void setCurrentBalance(double currentBalance) {
        this.currentBalance = currentBalance;
    }

    public void setRemindTime(int remindTime) {
        this.remindTime = remindTime;
    }

    /**
     * Receives the fragment itself so the host activity can tell which instance was closed.
     */
    public interface PaymentSucceedFragmentListener {

        void onReturnButtonClicked(PaymentSucceedFragment fragment);
    }
}
