/*
 * Shows a result screen with a departure date, the deducted reservation cost, the remaining
 * balance and a tariff description. The host activity creates the fragment and fills it through
 * the four setters, and onActivityCreated then writes those values into the inflated layout, so
 * the setters must run before the view is built. The same four values are carried across fragment
 * recreation by onSaveInstanceState and onCreate through a Bundle. While the fragment is started
 * the toolbar is hidden through activityAdapter, and the return button is its only outgoing event,
 * forwarded to the activity that must implement PaymentSucceedFragmentListener.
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

public class PaymentGatedSucceedFragment extends BaseFragment {

    /**
     * Each key pairs one field between onSaveInstanceState and onCreate, so renaming a key on only
     * one side loses that value after recreation.
     */
    private final static String KEY_RESERVATION_COST = "KEY_RESERVATION_COST";
    private final static String KEY_CURRENT_BALANCE = "KEY_CURRENT_BALANCE";
    private final static String KEY_DEPARTURE_DATE = "KEY_DEPARTURE_DATE";
    private final static String KEY_TARIFF_DESCRIPTION = "KEY_TARIFF_DESCRIPTION";
    /**
     * Read only in onActivityCreated; if neither a setter nor a restored Bundle supplies them, the
     * doubles stay at 0.0.
     */
    private double reservationCost;
    private double currentBalance;
    private String departureDate;
    private String tariffDescription;
    private TextView tvDepartureDate;
    private TextView tvReservationCost;
    private TextView tvCurrentBalance;
    private TextView tvTariffDescription;
    private View returnButton;

    private PaymentSucceedFragmentListener fragmentListener;
    /**
     * fragmentListener is assigned in onAttach, which runs before the view exists, so it is
     * already set by the time this button can be clicked.
     */
    private View.OnClickListener returnButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            fragmentListener.onReturnButtonClicked(PaymentGatedSucceedFragment.this);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Bundle is null on first creation, so the setter values stay; on recreation the new
        // instance has had no setter calls, and the saved values take their place.
        if (savedInstanceState != null) {
            reservationCost = savedInstanceState.getDouble(KEY_RESERVATION_COST);
            currentBalance = savedInstanceState.getDouble(KEY_CURRENT_BALANCE);
            departureDate = savedInstanceState.getString(KEY_DEPARTURE_DATE);
            tariffDescription = savedInstanceState.getString(KEY_TARIFF_DESCRIPTION);
        }
    }

    @Override
    public String fragmentTitle() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_payment_gated_succeed, container, false);
        tvDepartureDate = (TextView) view.findViewById(R.id.parking_time_text);
        tvReservationCost = (TextView) view.findViewById(R.id.reservation_cost_text_view);
        tvCurrentBalance = (TextView) view.findViewById(R.id.current_balance_text_view);
        tvTariffDescription = (TextView) view.findViewById(R.id.tv_tariff_description);
        returnButton = view.findViewById(R.id.confirm_button);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // String.format uses the default locale, so the decimal separator follows the device; e.g.
        // a cost of 150.5 becomes "-150.50" plus the currency_short string in a dot-decimal
        // locale, while the balance is printed without a sign.
        tvDepartureDate.setText(String.format("Стоянка до %s", departureDate));
        tvReservationCost.setText(String.format("-%.2f %s", reservationCost, getString(R.string.currency_short)));
        tvCurrentBalance.setText(String.format("%.2f %s", currentBalance, getString(R.string.currency_short)));
        tvTariffDescription.setText(tariffDescription);
        returnButton.setOnClickListener(returnButtonClickListener);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The toolbar is hidden and content may extend under it only while this fragment is
        // started; onStop reverses both calls, so the two methods must stay symmetric.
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
        // Casting here makes a host without the interface fail at attach time, with the activity
        // named in the message, instead of at the first click.
        try {
            fragmentListener = (PaymentSucceedFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement " + PaymentSucceedFragmentListener.class.getName());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_DEPARTURE_DATE, departureDate);
        outState.putDouble(KEY_RESERVATION_COST, reservationCost);
        outState.putDouble(KEY_CURRENT_BALANCE, currentBalance);
        outState.putString(KEY_TARIFF_DESCRIPTION, tariffDescription);
    }

    /**
     * Setters only store values; a change made after onActivityCreated does not update the text
     * already shown.
     */
    public void setDepartureDate(String departureDate) {
        this.departureDate = departureDate;
    }

    public void setReservationCost(double reservationCost) {
        this.reservationCost = reservationCost;
    }

    public void setCurrentBalance(double currentBalance) {
        this.currentBalance = currentBalance;
    }

    public void setTariffDescription(String tariffDescription) {
        this.tariffDescription = tariffDescription;
    }

    /**
     * The fragment passes itself so the host can tell which instance was closed.
     */
    public interface PaymentSucceedFragmentListener {

        void onReturnButtonClicked(PaymentGatedSucceedFragment fragment);
    }
}
