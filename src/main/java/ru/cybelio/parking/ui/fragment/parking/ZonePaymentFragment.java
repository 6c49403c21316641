/*
 * Lets the user pay for or extend parking in a zone. It fills spinners for the vehicle, duration,
 * reminder, payment mode and start time, asks the presenter for a cost whenever a choice changes,
 * and turns a confirmed choice into a create or renew request. Account and config data arrive
 * through accountLoaded and configLoaded. Cost, reservation and zone results arrive through
 * presenter callbacks, which post to a main-looper handler before touching views. The zone comes
 * from mapObject, from setZoneObject, or from a reservation passed to setReservation before the
 * view is built; a non-null reservation switches the screen to renewal. When the presenter calls
 * openRefillAndPay, PayMethodSelectionActivity is opened, and its result goes back into
 * validateFieldsAndCreateReservation.
 */
package ru.cybelio.parking.ui.fragment.parking;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.ColorRes;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.Transformer;
import org.jetbrains.annotations.NotNull;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Instant;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import ru.cybelio.parking.MainActivity;
import ru.cybelio.parking.R;
import ru.cybelio.parking.components.ParkingApplication;
import ru.cybelio.parking.di.ParkingModule;
import ru.cybelio.parking.di.payment.DaggerParkingPaymentComponent;
import ru.cybelio.parking.di.payment.ParkingPaymentComponent;
import ru.cybelio.parking.domain.Config;
import ru.cybelio.parking.domain.Cost;
import ru.cybelio.parking.domain.GatedparkingCost;
import ru.cybelio.parking.domain.GatedparkingPayment;
import ru.cybelio.parking.domain.PersonalInfo;
import ru.cybelio.parking.domain.Reservation;
import ru.cybelio.parking.domain.ReservationWrapper;
import ru.cybelio.parking.domain.Storage;
import ru.cybelio.parking.domain.Vehicle;
import ru.cybelio.parking.domain.Zone;
import ru.cybelio.parking.helper.NotificationHelper;
import ru.cybelio.parking.ui.activity.PayMethodSelectionActivity;
import ru.cybelio.parking.ui.adapters.ListAdapter;
import ru.cybelio.parking.ui.adapters.StringSpinnerAdapter;
import ru.cybelio.parking.ui.fragment.FragmentRequestCallback;
import ru.cybelio.parking.ui.model.PayMethodViewModel;
import ru.cybelio.parking.ui.presenter.payment.ParkingPaymentPresenter;
import ru.cybelio.parking.ui.theme.ThemeUtil;

public class ZonePaymentFragment extends PaymentBaseParkingInfoFragment implements ParkingPaymentPresenter.View {

    /**
     * Request code for PayMethodSelectionActivity. onActivityResult only handles results that
     * carry this code.
     */
    private static final int REQUEST_CODE = 0x32;

    private VehiclesSpinnerAdapter vehiclesSpinnerAdapter;
    /**
     * Created only on the first call to setupStartParkingSpinnerAdapter, so later config loads
     * keep the first adapter.
     */
    private StringSpinnerAdapter startParkingSpinnerAdapter;

    /**
     * A non-null value means the screen renews this reservation instead of creating a new one. It
     * is saved and restored through the instance state bundle.
     */
    private Reservation reservation;

    // UI
    private Toolbar toolbar;
    private Spinner vehiclesSpinner;
    private Spinner parkingTimeSpinner;
    private Spinner reminderSpinner;
    private Spinner startParkingSpinner;

    private TextView tvParkingPrice;
    private TextView tvBalance;
    private TextView tvFreePay;

    private TextView btnPay;

    // Internals
    private List<Vehicle> vehicles = null;
    /**
     * A mixed list of Vehicle objects followed by the two sentinel items. Its positions match the
     * vehicle spinner positions, so listeners index into it directly.
     */
    private List<Object> vehiclesSpinnerItems = null;

    /**
     * Position of the last real vehicle picked in the spinner. It is -1 before any pick or after
     * onNothingSelected. The add-vehicle sentinel jumps back to this position.
     */
    private int lastSelectedVehicleSpinnerItem = -1;
    private Vehicle selectedVehicle = null;
    /**
     * Epoch millis of the chosen start slot. It is -1 until updateTimeAndPriceUI copies a valid
     * slot from startParkingTimestamps. It is only used when the pay spinner is at position 1.
     */
    private long selectedParkingStartTime = -1;

    /**
     * Parallel to the start-parking spinner labels: entry i is the timestamp whose formatted time
     * is label i.
     */
    private List<Long> startParkingTimestamps = new ArrayList<>();

    private ZonePaymentFragmentListener fragmentListener;

    private List<Config.VehicleType> vehicleTypes;

    private Zone zone;

   /**
    * The last sum from reservationCostComplete, in the same units as Cost.getSum. It is sent
    * unchanged with create and renew requests.
    */
   private double cost;

    private boolean userVehicleSpecified;

    /**
     * Bound to the main looper, so posted presenter results run on the UI thread. onDetach clears
     * any posts still pending.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    ParkingPaymentComponent parkingPaymentComponent;

    @Inject
    NotificationHelper notificationHelper;

    private LinearLayout btnLayout;

    @Override
    public NotificationHelper getNotificationHelper() {
        return notificationHelper;
    }

    /**
     * Must be implemented by the host activity; onAttach enforces this with a cast.
     */
    public interface ZonePaymentFragmentListener {
        void onAddNewVehicleClicked(List<Vehicle> items, List<Config.VehicleType> types);

        /**
         * Called once the presenter confirms a reservation. sum and balance are already converted
         * to roubles by ReservationWrapper.
         */
        void onReservationStarted(boolean renew, Reservation reservation, int paymentTime,
                String vrp, String zoneNumber, double sum, double balance, int reminderTime);

        void onBackVehicle();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The reservation is restored before the view is built, so onActivityCreated and updateUI
        // see renewal mode after a recreate. The cast below requires the host to be MainActivity.
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            reservation = savedInstanceState.getParcelable("KEY_RESERVATION");
        }
        ((MainActivity) getActivity()).onBackVehicle();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only binds views here. Listeners and adapters are attached in onActivityCreated, once
        // the presenter can be used.
        View v = inflater.inflate(R.layout.fragment_payment_zone, container, false);
        toolbar = (Toolbar) v.findViewById(R.id.toolbar);
        vehiclesSpinner = (Spinner) v.findViewById(R.id.vrp_spinner);
        parkingTimeSpinner = (Spinner) v.findViewById(R.id.parking_time_spinner);
        reminderSpinner = (Spinner) v.findViewById(R.id.reminder_spinner);
        tvParkingPrice = (TextView) v.findViewById(R.id.parking_price_text);
        btnPay = (TextView) v.findViewById(R.id.pay_button);
        tvFreePay = (TextView) v.findViewById(R.id.parking_free_info);
        tvBalance = (TextView) v.findViewById(R.id.tv_balance);
        paySpinner = (Spinner) v.findViewById(R.id.pay_spinner);
        containerPay        = (ViewGroup)v.findViewById(R.id.container_pay);
        containerStartParking = (ViewGroup)v.findViewById(R.id.container_start_parking);
        containerReminder    = (ViewGroup)v.findViewById(R.id.container_reminder);
        startParkingSpinner   = (Spinner) v.findViewById(R.id.start_parking_spinner);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(toolbarBackButtonPressed);

        Log.d("payment", "loadVehicles()");

        // Both loads only start presenter requests. Their results come back later through
        // accountLoaded and configLoaded, which fill the vehicle and start-time spinners after the
        // fixed spinners below are set up.
        loadVehicles();
        loadConfig();
        setupSpinnerAdapters();
        paySpinner.setOnItemSelectedListener(onPaySelectedListener);
        parkingTimeSpinner.setOnItemSelectedListener(onParkingTimeSelectedListener);
        btnPay.setOnClickListener(btnPayClickListener);
        // The label depends on whether a reservation was supplied. reservationCostComplete later
        // replaces it with a price label.
        btnPay.setText(reservation != null ? "ПРОДЛИТЬ ПАРКОВКУ" :
                "ОПЛАТИТЬ ПАРКОВКУ");
        // The first cost request runs here with default spinner positions. It sends nothing until
        // a vehicle is selected or a reservation is present.
        updateUI();
        updateTimeAndPriceUI();
        // When renewing, the vehicle comes from the reservation, so the vehicle spinner is locked
        // and gets no listener.
        if (reservation != null) {
            vehiclesSpinner.setEnabled(false);
            vehiclesSpinner.setClickable(false);
            vehiclesSpinner.setOnItemSelectedListener(null);
        } else {
            vehiclesSpinner.setOnItemSelectedListener(onVehicleSelectedListener);
        }
        hideFloatingActionButton();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a top-level fragment hides the app action bar and lets the toolbar overlap content.
        // onPause undoes exactly these two changes.
        if (getParentFragment() == null) {
            activityAdapter.setToolbarOverflowsContent(true);
            activityAdapter.getAppActionBar().hide();
        }
        hideFloatingActionButton();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getParentFragment() == null) {
            activityAdapter.setToolbarOverflowsContent(false);
            activityAdapter.getAppActionBar().show();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        fragmentListener = null;
        // Posted presenter callbacks that have not run yet would touch a detached fragment.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onAttach(Activity activity) {
        // A host that does not implement ZonePaymentFragmentListener fails here, at attach time,
        // instead of failing later on a null listener.
        super.onAttach(activity);
        // This makes sure that the container activity has implemented the fragmentListener interface.
        // If not, it throws an exception.
        try {
            fragmentListener = (ZonePaymentFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(" must implement ");
        }
    }

    @Override
    protected void injectDependencies() {
        // Builds the payment component on top of the application-wide parking component, then
        // injects fields such as notificationHelper.
        parkingPaymentComponent = DaggerParkingPaymentComponent.builder()
                .parkingModule(new ParkingModule(ParkingApplication.getInstance()))
                .parkingComponent(ParkingApplication.getInstance().getParkingComponent()).build();
        parkingPaymentComponent.inject(this);
    }

    @Override
    protected ParkingPaymentPresenter createPresenter() {
        return null;
    }

    @Override
    protected void addObservers() {
        presenter.addDataObservers();
    }

    @Override
    protected void removeObservers() {
        presenter.removeDataObservers();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("KEY_RESERVATION", reservation);
    }

    @Override
    public String fragmentTitle() {
        return null;
    }

    @ColorRes
    @Override
    public int getDesiredStatusBarColorResource() {
        // Falls back to the plain color resource while detached. Once attached, the theme's
        // colorStatusBar attribute is resolved instead.
        int statusBarColor = R.color.color_primary_dark;
        if (getActivity() != null) {
            statusBarColor = ThemeUtil.getDrawable(getActivity(), R.attr.colorStatusBar);
        }
        return statusBarColor;
    }

    @Override
    protected void updateUI() {
        super.updateUI();
        // Only in renewal mode is the title replaced with the reservation's zone number. The check
        // on getActivity keeps it from running while detached.
        if (reservation != null) {
            if (getActivity() != null)
                tvTitle.setText(String.format("Парковочная зона № %s", reservation.getZoneNumber()));
        }
    }

    @Override
    protected void setDescriptionText() {

    }

    private void setupSpinnerAdapters() {
        // Each entry of PARKING_TIMES becomes an hour label, so spinner position i maps back to
        // PARKING_TIMES[i] in updateTimeAndPriceUI and validateFieldsAndCreateReservation.
        List<String> parkingTimeStrings =
                new ArrayList<>(CollectionUtils.collect(Arrays.asList(PARKING_TIMES), new Transformer<Integer, String>() {
                    @Override
                    public String transform(Integer input) {
                        return String.format("%d ч", input);
                    }
                }));
        StringSpinnerAdapter parkingTimeSpinnerAdapter =
                new StringSpinnerAdapter(getActivity(), R.layout.list_item_spinner_dropdown, android.R.id.text1, parkingTimeStrings);

        parkingTimeSpinner.setAdapter(parkingTimeSpinnerAdapter);
        parkingTimeSpinner.setSelection(0);

        List<String> remindTimeStrings =
                new ArrayList<>(CollectionUtils.collect(Arrays.asList(REMIND_TIMES), new Transformer<Integer, String>() {
                    @Override
                    public String transform(Integer input) {
                        // A reminder time of 0 gets a special label; any other value is shown in
                        // minutes. For example, 15 becomes "за 15 мин". Positions map back to
                        // REMIND_TIMES.
                        return input == 0 ? "Не напоминать" : String.format("за %d мин", input);
                    }
                }));
        StringSpinnerAdapter reminderSpinnerAdapter =
                new StringSpinnerAdapter(getActivity(), R.layout.list_item_spinner_dropdown, android.R.id.text1, remindTimeStrings);

        reminderSpinner.setAdapter(reminderSpinnerAdapter);
        reminderSpinner.setSelection(0);

        // Position 0 of this spinner is the pay-now mode and position 1 the mode that uses a
        // chosen start time, as onPaySelectedListener and updateTimeAndPriceUI show.
        List<String> payStrings = Arrays.asList(PAYS);
        StringSpinnerAdapter paysSpinnerAdapter =
                new StringSpinnerAdapter(getActivity(), R.layout.list_item_spinner_dropdown, android.R.id.text1, payStrings);
        paySpinner.setAdapter(paysSpinnerAdapter);
        paySpinner.setSelection(0);
        paySpinner.setOnItemSelectedListener(onPaySelectedListener);
    }

    private void setupVehiclesSpinnerAdapter(List<Vehicle> vehicles) {
        Log.d("spinner", "setupVehiclesSpinnerAdapter");
        // populateVehiclesSpinnerItems can set selectedVehicle to the first vehicle, so the
        // selection logic below sees that value.
        vehiclesSpinnerAdapter = new VehiclesSpinnerAdapter(getActivity(), populateVehiclesSpinnerItems(vehicles));
        vehiclesSpinner.setAdapter(vehiclesSpinnerAdapter);

        if (selectedVehicle != null) {
        }
        if (selectedVehicle != null) {
            // indexOf uses Vehicle.equals, so a vehicle that equals the stored one is found even
            // if it is a different instance.
            int vehicleIndex = vehiclesSpinnerItems.indexOf(selectedVehicle);
            if (vehicleIndex != -1) {
                vehiclesSpinner.setSelection(vehicleIndex);
            }
        } else if (vehicles != null && vehicles.size() > 0){
            // pick a first one
            vehiclesSpinner.setSelection(0);
        } else { // pick the 'not selected' element
            // With no vehicles the list holds only the two sentinels, so size minus one selects
            // the not-selected item. getCount does not hide it when the list has two items.
            vehiclesSpinner.setSelection(vehiclesSpinnerItems.size() - 1);
        }
    }

    private void setupStartParkingSpinnerAdapter(String timezone) {

        // The current time and the midnight it counts from are both taken in the config's
        // timezone. DateTimeZone.forID throws IllegalArgumentException for an unknown ID.
        DateTime dateTime = new DateTime().withZone(DateTimeZone.forID(timezone));
        DateTime startOfDayDate = dateTime.withTimeAtStartOfDay();
        long timestampNow = dateTime.getMillis();

        long timestampForCycle = startOfDayDate.getMillis();

        final List<String> startParkingStrings = new ArrayList<>();

        // 15-minute steps from the start of the day up to half an hour before now
        while (timestampForCycle < (timestampNow - 30 * 60000)) {
            // timestampForCycle is updated to the slot being added, so the loop condition tests
            // the last added slot. Example: at 10:00 the limit is 09:30, and slots run from 00:00
            // through 09:30, 39 entries. Before 00:30 the list stays empty.
            timestampForCycle = startOfDayDate.getMillis();

            final DateTimeFormatter parkingSdf = DateTimeFormat.forPattern("HH:mm").withZone(DateTimeZone.forID(timezone));
            startParkingStrings.add(parkingSdf.print(new Instant(timestampForCycle)));
            startOfDayDate = startOfDayDate.plusMinutes(15);
            // Added in the same step as its label, so label and timestamp indexes stay aligned.
            startParkingTimestamps.add(timestampForCycle);
        }
        if (startParkingSpinnerAdapter == null) {
            startParkingSpinnerAdapter =
                    new StringSpinnerAdapter(getActivity(), R.layout.list_item_spinner_dropdown, android.R.id.text1, startParkingStrings);
            startParkingSpinner.setAdapter(startParkingSpinnerAdapter);
            startParkingSpinner.setSelection(0);

            // Changing the start time triggers a new cost request through the same listener as the
            // duration spinner.
            startParkingSpinner.setOnItemSelectedListener(onParkingTimeSelectedListener);
        }
    }

    private int getIndex(Spinner spinner, String myString) {
        int index = 0;
        // Returns the last position whose item equals the string, or 0 if none matches.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).equals(myString)) {
                index = i;
            }
        }
        return index;
    }

    @NotNull
    private List<Object> populateVehiclesSpinnerItems(List<Vehicle> _vehicles) {
        // The presenter's removeDuplicate is applied before building the list. A null result
        // leaves only the sentinels, plus nothing else.
        List<Vehicle> uniqueVehicles = presenter.removeDuplicate(_vehicles);

        vehiclesSpinnerItems = new ArrayList<>();
        if(uniqueVehicles != null){
            vehiclesSpinnerItems.addAll(uniqueVehicles);
        }
        // A selected vehicle that is not in the loaded list is appended, so a vehicle added
        // elsewhere stays selectable. With no selection, the first loaded vehicle becomes
        // selected.
        if (selectedVehicle != null) {

            if (uniqueVehicles != null && !uniqueVehicles.contains(selectedVehicle)) {
                vehiclesSpinnerItems.add(selectedVehicle);
            }
        } else if (uniqueVehicles != null && uniqueVehicles.size() > 0) {
            selectedVehicle = uniqueVehicles.get(0);
        }

        // The two sentinels always come last, in this order. VehiclesSpinnerAdapter.getCount
        // relies on the not-selected item being last so it can hide it.
        vehiclesSpinnerItems.add(new VehicleAddSpinnerItem());
        vehiclesSpinnerItems.add(new NotSelectedSpinnerItem());

        return vehiclesSpinnerItems;
    }

    private void setVehicleTypes(List<Config.VehicleType> vehicleTypes) {
        this.vehicleTypes = vehicleTypes;
    }

    /**
     * vehicle must be non-null, because the log line calls getVrp. It is stored for the session
     * and is persisted in Storage only while the fragment is attached.
     */
    public void onUserVehicleSpecified(Vehicle vehicle) {
        selectedVehicle = vehicle;
        Log.d("payment", "onUserVehicleSpecified set vehicle: " + selectedVehicle.getVrp());
        // save!
        if (getActivity() != null) {
            userVehicleSpecified = true;
            Storage.getInstance().setSpecifiedVehicle(vehicle);
        }
    }

    public void setReservation(Reservation reservation) {
        this.reservation = reservation;
    }

    private void updateTimeAndPriceUI() {

        // Relies on the parking time spinner having an adapter and a valid selection. A position
        // of -1 would fail as an array index.
        int hours = PARKING_TIMES[parkingTimeSpinner.getSelectedItemPosition()];

        // The start time is only refreshed for a valid position inside the timestamp list.
        // Otherwise the previous value, or -1, is kept.
        if (startParkingTimestamps.size() > startParkingSpinner.getSelectedItemPosition()
                && startParkingSpinner.getSelectedItemPosition() != -1) {
            selectedParkingStartTime = startParkingTimestamps.get(startParkingSpinner.getSelectedItemPosition());
        }
        boolean isPostPay = paySpinner.getSelectedItemPosition() == 1;

        // A zone from the map object or from setZoneObject takes priority over the reservation
        // branch. The map object's zone is used whenever mapObject is non-null.
        if ((mapObject != null && mapObject.hasValidZone()) || zone != null) {
            Zone zone = mapObject == null ? this.zone : mapObject.getZone();
            Integer parkingId = 0;

            // Pay-now mode prices from the current time. The other mode prices from the selected
            // start slot.
            long start = isPostPay
                    ? selectedParkingStartTime
                    : new Date().getTime();

            if (selectedVehicle != null) {
                Integer pricePerHour = zone.getPricePerHour(selectedVehicle.getType());
                if (mapObject == null){
                    // The cost request is asynchronous. The result arrives in
                    // reservationCostComplete, and reservationCostProgress may show a placeholder
                    // while it loads.
                    presenter.getReservationCost(zone.getNumber(), start, hours, selectedVehicle.getVrp(), selectedVehicle.getType());
                } else {
                    presenter.getReservationCost(mapObject.getZone().getNumber(), start, hours, selectedVehicle.getVrp(), selectedVehicle.getType());
                }
            }
        } else if (reservation != null) {
            if (getActivity() != null) {
                presenter.getZone(reservation.getZoneNumber());
                // For a renewal, the extension is priced from the reservation's end time, using
                // the vehicle and zone recorded in the reservation.
                presenter.getReservationCost(reservation.getZoneNumber(), reservation.getEnd().getTime(), hours, reservation.getVrp(), reservation.getVehicleType());
            }
        }
    }

    private AdapterView.OnItemSelectedListener onParkingTimeSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            updateTimeAndPriceUI();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            updateTimeAndPriceUI();
        }
    };

    private View.OnClickListener toolbarBackButtonPressed = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The fragment is popped first, then the presenter is told about the back press.
            getActivity().onBackPressed();
            presenter.onBackButtonClicked();
        }
    };

    private View.OnClickListener btnPayClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Passing null means no payment method was chosen. The presenter may then call
            // openRefillAndPay, which brings a method back through onActivityResult.
            validateFieldsAndCreateReservation(null);
        }
    };

    private AdapterView.OnItemSelectedListener onVehicleSelectedListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Selecting the add sentinel returns the spinner to the last real vehicle. It asks the
            // host to add a vehicle only once both vehicles and vehicleTypes are loaded.
            if (parent.getSelectedItem() instanceof VehicleAddSpinnerItem) {
                parent.setSelection(lastSelectedVehicleSpinnerItem);
                if (fragmentListener != null &&
                        vehicles != null && vehicleTypes != null) {
                    fragmentListener.onAddNewVehicleClicked(vehicles, vehicleTypes);
                }
            } else if (parent.getSelectedItem() instanceof Vehicle
                    && vehiclesSpinnerItems.get(position) instanceof Vehicle) {
                lastSelectedVehicleSpinnerItem = position;
                selectedVehicle = (Vehicle) vehiclesSpinnerItems.get(position);
                updateTimeAndPriceUI();
                Log.d("payment", "onVehicleSelectedListener set vehicle: " + selectedVehicle.getVrp());
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            lastSelectedVehicleSpinnerItem = -1;
            selectedVehicle = null;
        }
    };

    private AdapterView.OnItemSelectedListener onPaySelectedListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Position 0 shows the reminder and hides the start picker. Any other position shows
            // the start picker and hides the reminder. The price is then recomputed because the
            // start time changes.
            if (position == 0) {
                containerStartParking.setVisibility(View.GONE);
                containerReminder.setVisibility(View.VISIBLE);
            } else {
                containerStartParking.setVisibility(View.VISIBLE);
                containerReminder.setVisibility(View.GONE);
            }

            updateTimeAndPriceUI();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };


    private void loadConfig() {
        presenter.getConfig();
    }

    private void loadVehicles() {
        presenter.getPersonalInfo();
    }

    private boolean validateAllFields() {
        // The selected vehicle is the only required field. Renewals need it too, because its type
        // and VRP format are read.
        if (selectedVehicle == null) {
            showToastWithMessage("Укажите ТС");
            return false;
        }
        return true;
    }

    private void getReservationCost(int parkingId, int zoneNumber, String vrp, String carType, int hours, int rem_time) {
    }

    private void createReservation(int zoneId, String zoneNumber, String vrp,
                                   String vehicleType, String vrpFormat, int hours, int rem_time, double cost) {
        // -1 tells the presenter there is no explicit start, which is the pay-now mode. Otherwise
        // the chosen slot is sent.
        long startTime = paySpinner.getSelectedItemPosition() == 1
                ? selectedParkingStartTime
                : -1;

        presenter.createReservation(zoneNumber, vrp, vehicleType, vrpFormat,  hours, rem_time,
                zoneId, cost, startTime);
    }

    private void createReservationWithPay(int zoneId, String zoneNumber, String vrp,
                                          String vehicleType, String vrpFormat, int hours, int rem_time,
                                          String paymethod, String provider, String bindingNumber, int refillMethodType) {
        long startTime = paySpinner.getSelectedItemPosition() == 1
                ? selectedParkingStartTime
                : -1;

        // The provider is forwarded only for the external refill method type. Every other type
        // sends null.
        String providerFinal =
                refillMethodType == PayMethodViewModel.RefillMethodTypeExternal ?
                        provider :
                        null;

        presenter.payAndCreateReservation(zoneNumber, vrp, vehicleType, vrpFormat, hours, rem_time,
                zoneId, paymethod, providerFinal, bindingNumber, startTime, refillMethodType);
    }

    private void renewReservation(int reservationId, String zoneNumber, String vrp, int hours, int rem_time, double cost) {
        presenter.renewReservation(reservationId, hours, rem_time, zoneNumber, vrp, cost);
    }

    private void renewReservationWithPay(int reservationId, String zoneNumber, String vrp, int hours, int rem_time, double cost,
                                         String paymethod, String provider, String bindingNumber, int refillMethodType) {
        presenter.payAndRenewReservation(reservationId, hours, rem_time, zoneNumber, vrp, cost,
                paymethod, provider, bindingNumber, refillMethodType);
    }

    /**
     * Hides the progress bar on every completion, success or failure.
     */
    private static class LoadVrpsCallback extends FragmentRequestCallback<PersonalInfo, ZonePaymentFragment> {
        public LoadVrpsCallback(ZonePaymentFragment referent) {
            super(referent);
        }

        @Override
        public void done(PersonalInfo userInfo, Exception e) {
            getReferent().hideProgressBar();

            if (e == null) {
                ZonePaymentFragment fragment = getReferent();
            }
        }
    }

    /**
     * On success only the vehicle types are stored. On failure the progress bar is hidden and the
     * exception's localized message is shown.
     */
    private static class LoadConfigCallback extends FragmentRequestCallback<Config, ZonePaymentFragment> {
        public LoadConfigCallback(ZonePaymentFragment referent) {
            super(referent);
        }

        @Override
        public void done(Config config, Exception e) {
            if (e == null) {
                getReferent().setVehicleTypes(config.getVehicleTypes());
            } else {
                getReferent().hideProgressBar();
                getReferent().showToastWithMessage(e.getLocalizedMessage());
            }
        }
    }

    private void onUserInfoLoaded(List<Vehicle> vehicles) {
        this.vehicles = vehicles;
        ((ParkingPaymentPresenter)presenter).insertSpecifiedVehicleIfExist(vehicles);
        setupVehiclesSpinnerAdapter(vehicles);
        if (vehiclesSpinnerAdapter != null) {
            // The items are rebuilt and pushed into the adapter that was just created, so the
            // spinner shows the list produced by the second populate call.
            List<Object> spinnerItems = populateVehiclesSpinnerItems(vehicles);
            vehiclesSpinnerAdapter.setItems(spinnerItems);
            vehiclesSpinnerAdapter.notifyDataSetChanged();
        }

    }

    private void updateBalance(double balance) {
        // The balance is divided by 100 for display. For example, 12345 becomes "123.45" inside
        // the string template.
        tvBalance.setText(String.format(getString(R.string.current_balance_with_currency_template), String.valueOf(balance / 100.0)));
    }

    private void processCreatedReservation(boolean renew, ReservationWrapper wrapper, int time, int reminderTime,
                                           String zoneNumber, String vrp, Integer parkingId) {
        // save last parking id
        if (parkingId != null) {
            Storage.getInstance().saveLastParkingId(parkingId);
        }

        double sum = wrapper.getPaymentSumInRoubles();
        double balance = wrapper.getBalanceInRoubles();
        int reservationId = wrapper.getReservation().getId();
        if (fragmentListener != null) {
            fragmentListener.onReservationStarted(renew, wrapper.getReservation(), time, vrp,
                    zoneNumber, sum, balance, reminderTime);
        }
    }

    /**
     * A spinner adapter over the mixed items list, which styles vehicles and sentinels
     * differently.
     */
    private class VehiclesSpinnerAdapter extends ListAdapter<Object> {

        public VehiclesSpinnerAdapter(Context context, List<Object> items) {
            super(context, items);
        }

        @Override
        public int getCount() {
            // With more than two items the last one, the not-selected sentinel, is hidden. For
            // example, [car, add, not selected] shows two rows. With only the two sentinels both
            // stay visible.
            int count = super.getCount();
            if (count > 2) {
                count--;
            }
            return count;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TypedValue tv = new TypedValue();
            // The theme color is resolved on every call. It is used for the add sentinel and for
            // plain strings.
            getActivity().getTheme().resolveAttribute(R.attr.colorToolbarInfo, tv, true);
            int toolbarTextColor = tv.data;
            View vi = convertView;
            // The view and holder are created only when there is no recycled view. Recycled views
            // reuse the holder stored in their tag.
            if (vi == null) {
                vi = layoutInflater.inflate(R.layout.list_item_spinner_dropdown, parent, false);

                ViewHolder vh = new ViewHolder();
                vh.tvVehicleVrp = (TextView) vi.findViewById(android.R.id.text1);
                vi.setTag(vh);
            }

            ViewHolder vh = (ViewHolder) vi.getTag();

            Object item = getItem(position);

            if(item instanceof String){
                vh.tvVehicleVrp.setText((String) item);
                vh.tvVehicleVrp.setTextColor(toolbarTextColor);
            }else if (item instanceof Vehicle) {
                Vehicle vehicle = (Vehicle) item;
                vh.tvVehicleVrp.setText(vehicle.getVrp());
                vh.tvVehicleVrp.setTextColor(vi.getResources().getColor(R.color.dark_gray_text_color));
            } else if (item instanceof VehicleAddSpinnerItem) {
                vh.tvVehicleVrp.setText(((VehicleAddSpinnerItem) item).title);
                vh.tvVehicleVrp.setTextColor(toolbarTextColor);
            } else if (item instanceof NotSelectedSpinnerItem) {
                vh.tvVehicleVrp.setText(((NotSelectedSpinnerItem) item).title);
                vh.tvVehicleVrp.setTextColor(vi.getResources().getColor(R.color.dark_gray_text_color));
            }

            return vi;
        }
    }

    /**
     * Only tvVehicleVrp is filled in getView.
     */
    private static class ViewHolder {
        TextView tvVehicleType;
        TextView tvVehicleVrp;
    }

    /**
     * A sentinel item told apart by instanceof. Selecting it asks the host to add a vehicle.
     */
    private static class VehicleAddSpinnerItem {
        public String title = "Добавить ТС";
    }

    /**
     * A sentinel that is always last, shown when there are no vehicles.
     */
    private static class NotSelectedSpinnerItem {
        public String title = "Не выбрано";
    }

    @Override
    public void createReservationComplete(String zoneNumber, String vrp, String vehicleType, int hours, int rem_time, int parkingId, ReservationWrapper reservation) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                // Results are handed to the host first. A reminder alarm is set up only when the
                // user picked a non-zero reminder.
                processCreatedReservation(false, reservation, hours, rem_time, zoneNumber, vrp, parkingId);

                // if reminder time != 0
                if (rem_time != 0) {
                    // add alarm for reservation with id & notification
                    long id = reservation.getReservation().getId();
                    // The reservation id is narrowed to int for use as the alarm id.
                    createAlarmForReservation(reservation, rem_time, (int) id);
                }

            }
        });
    }

    @Override
    public void renewReservationComplete(int hours, int rem_time, String zoneNumber, String vrp, ReservationWrapper reservation) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                // Renewals are reported with renew true and no parking id.
                processCreatedReservation(true, reservation, hours, rem_time, zoneNumber, vrp, null);

                if (rem_time != 0) {
                    // add alarm for reservation with id & notification
                    int id = (int) reservation.getReservation().getId();
                    // The same narrowed reservation id is passed for both id arguments.
                    renewAlarmForReservation(reservation, rem_time, id, id);
                 }
            }
        });
    }

    @Override
    public void reservationCostComplete(int hours, Cost reservationCost) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                String message_info = "";
                String message_update = "";
                // Reset state: the pay button is visible and the free notice hidden. A null cost
                // leaves things this way with the previous label.
                btnPay.setVisibility(View.VISIBLE);
                tvFreePay.setVisibility(View.GONE);
                if (reservationCost != null) {
                    // Stored before the branches, so a later renew or create sends this sum even
                    // when no branch below matches, such as a negative sum.
                    cost = reservationCost.getSum();

                    // A zero sum with a benefit shows the benefit name, swaps the pay button for
                    // the free notice, and needs no payment.
                    if ((reservationCost.getSum() == 0) && (reservationCost.getBenefit() != null)) {
                        message_info = new String("Примененные льготы:\n" +
                                reservationCost.getBenefit().getName());
                        tvParkingPrice.setText(String.format("%s", message_info));
                        btnPay.setVisibility(View.GONE);
                        tvFreePay.setVisibility(View.VISIBLE);
                    } else if ((reservationCost.getSum() == 0) &&
                            (reservationCost.getBenefit() == null)) {
                        btnPay.setVisibility(View.GONE);
                        tvFreePay.setVisibility(View.VISIBLE);
                        tvParkingPrice.setText("");
                    } else if ((reservationCost.getSum() > 0) &&
                            (reservationCost.getBenefit() != null)) {

                        message_info = new String("Примененные льготы:\n" +
                                reservationCost.getBenefit().getName() + " ");
                        tvParkingPrice.setText(String.format("%s", message_info));
                        message_update = message_update.concat("ОПЛАТИТЬ ");
                        // The sum is shown divided by 100. For example, 15000 becomes "ОПЛАТИТЬ |
                        // 150.0  " followed by the currency symbol.
                        message_update = message_update.concat("| " +
                                String.valueOf(reservationCost.getSum() / 100.0) + " ").concat(" ");
                        message_update = message_update.concat(getString(R.string.currency_symbol));
                        btnPay.setText(message_update);
                    } else if ((reservationCost.getSum() > 0) &&
                            (reservationCost.getBenefit() == null)) {
                        tvParkingPrice.setText("");
                        message_update = message_update.concat("ОПЛАТИТЬ ");
                        message_update = message_update.concat("| " +
                                String.valueOf(reservationCost.getSum() / 100.0) + " ").concat(" ");
                        message_update = message_update.concat(getString(R.string.currency_symbol));
                        btnPay.setText(message_update);
                    }
                }
            }
        });
    }


    @Override
    public void getGatedparkingCostComplete(GatedparkingCost gatedparkingCost, Config config) {

    }

    @Override
    public void payGatedparkingComplete(GatedparkingPayment model, Config config){

    }

    @Override
    public void reservationCostProgress() {
        // Shows dashes in place of the amount while a cost request is in flight. It sets the view
        // directly, without the handler.
        String message_update = "";
        message_update = message_update.concat("ОПЛАТИТЬ ");
        message_update  = message_update.concat("| --- ").concat(" ");
        message_update  = message_update.concat(getString(R.string.currency_symbol));
        btnPay.setText(message_update);
    }

    @Override
    public void accountLoaded(PersonalInfo model) {
        // Vehicles are loaded before the balance. A null vehicle list only produces the sentinel
        // items.
        onUserInfoLoaded(model.getVehicles());
        updateBalance(model.getBalanceInKopeck());
    }


    @Override
    public void configLoaded(Config config) {
        // The start-time slots are built in the config timezone. This fills the start spinner and
        // timestamp list that updateTimeAndPriceUI reads.
        setupStartParkingSpinnerAdapter(config.getTimezone());
        setVehicleTypes(config.getVehicleTypes());
        updateParkingUI(config, getResources().getColor(R.color.white));
    }

    @Override
    public void getZoneComplete(Zone zone) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (zone != null) {

                }
            }
        });
    }

    @Override
    public void showProgress() {
        showProgressBar();
    }

    @Override
    public void hideProgress() {
        hideProgressBar();
    }

    @Override
    public void enabledPayButton(boolean isEnabled) {
        btnPay.setEnabled(isEnabled);
    }

    @Override
    public void enabledRefillMode(boolean isEnabled) {
        // Swaps the background to signal refill mode. Only the drawable changes; the click
        // handling stays the same.
        btnPay.setBackgroundResource(isEnabled ?
                R.drawable.confirm_button_background_refill_mode :
                R.drawable.confirm_button_background);
    }

    @Override
    public void openRefillAndPay(double cost) {
        // The cost goes under the price key. The chosen method comes back in onActivityResult
        // under REQUEST_CODE.
        Intent intent = new Intent(getActivity(), PayMethodSelectionActivity.class);
        intent.putExtra("ru.cybelio.parking.PRICE_KEY", cost);
        startActivityForResult(intent, REQUEST_CODE);
    }


    @Override
    public void openPaymentPage(String url) {
        // A null or empty URL is ignored. Otherwise the system handles it with ACTION_VIEW.
        if (url != null && !url.equals("")) {
            Intent myIntent = new Intent(Intent.ACTION_VIEW);
            myIntent.setData(Uri.parse(url));
            getActivity().startActivity(myIntent);
        }
    }

    @Override
    public void enabledContainerPay(boolean isEnabled) {
        // The payment container is never shown in renewal mode, whatever the presenter asks.
        containerPay.setVisibility(isEnabled && reservation == null ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showMessage(String message) {
        showToastWithMessage(message);
    }

    public void setZoneObject(Zone zone) {
        this.zone = zone;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or empty results carry no data and are dropped. A method coming back repeats
        // the submit, this time with the method attached.
        if (requestCode == REQUEST_CODE && data != null) {
            PayMethodViewModel method =
                    data.getParcelableExtra("ru.cybelio.parking.SELECTED_PAY_METHOD");
            if (method != null) {
                validateFieldsAndCreateReservation(method);
            }
        }
    }
    private void validateFieldsAndCreateReservation(PayMethodViewModel methodView) {
        if (validateAllFields()) {
            // When renewing, the VRP comes from the reservation, but the type and format still
            // come from selectedVehicle.
            String vrp = reservation != null ? reservation.getVrp() : selectedVehicle.getVrp();
            String carType = selectedVehicle.getType();
            String vrpFormat =selectedVehicle.getVrpFormat();

            int hours = PARKING_TIMES[parkingTimeSpinner.getSelectedItemPosition()];
            int rem_time = REMIND_TIMES[reminderSpinner.getSelectedItemPosition()];

            // Renewal takes priority. The map object comes next, with its own parking id. A zone
            // set through setZoneObject comes last, with parking id 0. With none of these nothing
            // is sent.
            if (reservation != null) {
                String zoneNumber = reservation.getZoneNumber();

                if (methodView == null){
                    this.renewReservation(reservation.getId(), zoneNumber, vrp, hours, rem_time, this.cost);
                } else {
                    this.renewReservationWithPay(reservation.getId(), zoneNumber, vrp, hours, rem_time, this.cost,
                            methodView.getMethod(), methodView.getProvider(),
                            methodView.getPhone(), methodView.getRefillMethodType());

                }
            } else if (mapObject != null) {
                String zoneNumber = mapObject.getZone().getNumber();
                int parkingId = mapObject.getParkingId();

                if (methodView == null) {
                    this.createReservation(parkingId, zoneNumber, vrp, carType, vrpFormat, hours, rem_time, this.cost);
                } else {
                    this.createReservationWithPay(parkingId, zoneNumber, vrp, carType, vrpFormat, hours,
                            rem_time, methodView.getMethod(), methodView.getProvider(),
                            methodView.getPhone(), methodView.getRefillMethodType());
                }

            } else if (zone != null) {
                String zoneNumber = zone.getNumber();
                int parkingId = 0;

                if (methodView == null) {
                    this.createReservation(parkingId, zoneNumber, vrp, carType, vrpFormat, hours, rem_time, this.cost);
                } else {
                    this.createReservationWithPay(parkingId, zoneNumber, vrp, carType, vrpFormat, hours,
                            rem_time, methodView.getMethod(), methodView.getProvider(),
                            methodView.getPhone(), methodView.getRefillMethodType());
                }
            }
        }
    }

    private void hideFloatingActionButton() {
        // Only a parent ParkingDetailFragment's button is hidden. It runs on creation and on each
        // resume.
        if (getParentFragment() != null && getParentFragment() instanceof ParkingDetailFragment) {
            FloatingActionButton fabParking = ((ParkingDetailFragment) getParentFragment()).getFabParking();

            if (fabParking != null) fabParking.setVisibility(View.GONE);
        }
    }
}
