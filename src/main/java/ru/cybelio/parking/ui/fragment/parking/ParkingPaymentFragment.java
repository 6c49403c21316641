/*
 * Lets the user pay for a zone parking session or renew an existing one, by choosing a vehicle, a
 * duration, a reminder and a pay mode. The `reservation` field picks the mode. When it is null, a
 * new reservation is made for `mapObject`'s zone. When it is set, that reservation is extended and
 * its vehicle is locked. Spinner changes call `updateTimeAndPriceUI`, which asks the presenter for
 * a cost; `reservationCostComplete` then updates the pay button. The pay button, or a method
 * returned from `PayMethodSelectionActivity`, goes through `validateFieldsAndCreateReservation` to
 * the presenter. Presenter results are posted to the main looper and passed to the host activity
 * through `ParkingPaymentFragmentListener`.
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
import ru.cybelio.parking.ui.model.PayMethodViewModel;
import ru.cybelio.parking.ui.presenter.payment.ParkingPaymentPresenter;
import ru.cybelio.parking.ui.theme.ThemeUtil;

public class ParkingPaymentFragment extends PaymentBaseParkingInfoFragment implements ParkingPaymentPresenter.View {

    /**
     * Callbacks to the host activity. `onAttach` fails with `ClassCastException` if the activity
     * does not implement them.
     */
    public interface ParkingPaymentFragmentListener {
        /**
         * `paymentSum` and `newBalance` arrive in roubles, converted from the `ReservationWrapper`
         * in `processCreatedReservation`. `renewed` is true only from `renewReservationComplete`.
         */
        void onReservationStarted(boolean renewed, Reservation reservation, int hours, String vrp, String zoneNumber, double paymentSum, double newBalance, int remindTime);
        void onAddNewVehicleClicked(List<Vehicle> vehicles, List<Config.VehicleType> vehicleTypes);
        void onHideFragmentPayment();
        void onBackVehicle();
    }

    @Inject
    NotificationHelper notificationHelper;
    /**
     * Marker entry placed second-to-last in the vehicle spinner; selecting it opens the
     * add-vehicle flow instead of choosing a vehicle.
     */
    private static class VehicleAddSpinnerItem {
        public String title = "Добавить ТС";
    }
    /**
     * Marker entry placed last in the vehicle spinner. It becomes visible and selectable only when
     * the list holds no vehicles (see `VehiclesSpinnerAdapter.getCount`).
     */
    private static class NotSelectedSpinnerItem {
        public String title = "Не выбрано";
    }

    private Toolbar toolbar;
    private Spinner vehiclesSpinner;
    private Spinner parkingTimeSpinner;
    private Spinner reminderSpinner;
    private Spinner startParkingSpinner;
    private TextView tvParkingPrice;
    private TextView btnPay;
    private TextView tvFreePay;
    private TextView tvBalance;
    /**
     * Null for a new reservation, set for a renewal. It is restored in `onCreate` from saved state
     * or set by `setReservation`, and it selects the branch in `updateUI`, `updateTimeAndPriceUI`,
     * `validateFieldsAndCreateReservation` and `enabledContainerPay`.
     */
    private Reservation reservation;
    /**
     * Raw `sum` of the last `Cost` received, passed on unchanged to the create and renew calls.
     */
    private double cost;

    private ParkingPaymentFragmentListener fragmentListener;

    /**
     * Start time in milliseconds for post-pay; -1 until `updateTimeAndPriceUI` reads a valid slot
     * from the start-time spinner.
     */
    private long selectedParkingStartTime = -1;
    private List<Vehicle> vehicles = null;
    private List<Config.VehicleType> vehicleTypes;
    /**
     * Must be the same list the vehicle adapter displays, because `onVehicleSelectedListener`
     * looks up items in it by spinner position.
     */
    private List<Object> vehiclesSpinnerItems = null;
    private VehiclesSpinnerAdapter vehiclesSpinnerAdapter;
    /**
     * Parallel to the start-time spinner labels: the slot at index i is the timestamp behind label
     * i.
     */
    private List<Long> startParkingTimestamps = new ArrayList<>();
    private StringSpinnerAdapter startParkingSpinnerAdapter;
    /**
     * Position of the last real vehicle picked, used to snap the spinner back when the add entry
     * is tapped; -1 when nothing is selected.
     */
    private int lastSelectedVehicleSpinnerItem = -1;
    private Vehicle selectedVehicle = null;
    private boolean backClickVehicle = false;

    ParkingPaymentComponent parkingPaymentComponent;

    /**
     * Presenter callbacks post to this main-looper handler before touching views. `onDetach`
     * clears its queue so no queued result runs after detaching.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Tells the presenter first, then lets the activity handle the back navigation.
     */
    private View.OnClickListener toolbarBackButtonPressed = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            presenter.onBackButtonClicked();
            getActivity().onBackPressed();
        }
    };

    private View.OnClickListener btnPayClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            validateFieldsAndCreateReservation(null);
        }
    };
    /**
     * Shared by the duration spinner and the start-time spinner, so either change re-requests the
     * cost.
     */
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

    private AdapterView.OnItemSelectedListener onPaySelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Position 0 is pay-now: the start-time picker is hidden and the reminder picker
            // shown. Any other position is post-pay, which is the reverse, and
            // `updateTimeAndPriceUI` then prices from the chosen start slot.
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

    private AdapterView.OnItemSelectedListener onVehicleSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // The add entry is never kept as the selection. The spinner is moved back to the last
            // vehicle, and the add-vehicle flow opens only if `MainActivity` reports the user did
            // not just come back from the vehicle editor with back, and only if vehicles and
            // vehicle types are loaded.
            if (parent.getSelectedItem() instanceof VehicleAddSpinnerItem) {
                parent.setSelection(lastSelectedVehicleSpinnerItem);
                backClickVehicle = ((MainActivity) getActivity()).getEditVihicleBackPressed();
                if (fragmentListener != null && vehicles != null && vehicleTypes != null && !backClickVehicle) {
                    fragmentListener.onAddNewVehicleClicked(vehicles, vehicleTypes);
                    backClickVehicle = false;
                }
            } else if (parent.getSelectedItem() instanceof Vehicle && vehiclesSpinnerItems.get(position) instanceof Vehicle) {
                lastSelectedVehicleSpinnerItem = position;
                selectedVehicle = (Vehicle) vehiclesSpinnerItems.get(position);
                updateTimeAndPriceUI();
                Log.d("payment", "onVehicleSelectedListener set vehicle: " + selectedVehicle.getVrp());
            }
        }

        // Clearing `selectedVehicle` makes `validateAllFields` reject payment until a vehicle is
        // chosen again.
        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            lastSelectedVehicleSpinnerItem = -1;
            selectedVehicle = null;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the renewal target after recreation; `onSaveInstanceState` writes it under the
        // same key.
        if (savedInstanceState != null) {
            reservation = savedInstanceState.getParcelable("KEY_RESERVATION");
        }
        ((MainActivity) getActivity()).onBackVehicle();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_parking_payment, container, false);
        toolbar = view.findViewById(R.id.toolbar);
        vehiclesSpinner = view.findViewById(R.id.vrp_spinner);
        parkingTimeSpinner = view.findViewById(R.id.parking_time_spinner);
        reminderSpinner = view.findViewById(R.id.reminder_spinner);
        startParkingSpinner = view.findViewById(R.id.start_parking_spinner);
        containerStartParking = view.findViewById(R.id.container_start_parking);
        containerReminder = view.findViewById(R.id.container_reminder);
        tvParkingPrice = view.findViewById(R.id.parking_price_text);
        btnPay = view.findViewById(R.id.pay_button);
        tvFreePay = view.findViewById(R.id.parking_free_info);
        tvBalance = view.findViewById(R.id.tv_balance);
        containerPay = view.findViewById(R.id.container_pay);
        paySpinner = view.findViewById(R.id.pay_spinner);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs after the views from `onCreateView` exist; everything below uses them.
        super.onActivityCreated(savedInstanceState);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(toolbarBackButtonPressed);
        // When renewing, the spinner shows the reservation's own vehicle.
        if (reservation != null) {
            // Pre-selects the reservation's own vehicle. `setupVehiclesSpinnerAdapter` later finds
            // it in the list through `Vehicle` equality, or `populateVehiclesSpinnerItems` appends
            // it.
            selectedVehicle = new Vehicle(reservation.getVrp(), reservation.getVehicleType());
        }
        Log.d("payment", "loadVehicles()");
        // Both calls only ask the presenter. The results arrive later in `accountLoaded`, which
        // fills the vehicle spinner, and `configLoaded`, which fills the start-time spinner and
        // vehicle types.
        loadVehicles();
        loadConfig();
        // Adapters must be set before the listeners below and before `updateTimeAndPriceUI` reads
        // the spinner positions.
        setupSpinnerAdapters();
        parkingTimeSpinner.setOnItemSelectedListener(onParkingTimeSelectedListener);
        paySpinner.setOnItemSelectedListener(onPaySelectedListener);
        btnPay.setOnClickListener(btnPayClickListener);
        btnPay.setText((reservation != null) ? "ПРОДЛИТЬ ПАРКОВКУ" : "ОПЛАТИТЬ ПАРКОВКУ");
        updateUI();
        // On this first pass the vehicle and start lists may still be empty, so a cost request is
        // made only when a zone and a vehicle are already known.
        updateTimeAndPriceUI();
        // When renewing, the vehicle is fixed. The listener is removed so the vehicle can't
        // change, and selectedVehicle stays the reservation's.
        if (reservation != null) {
            vehiclesSpinner.setEnabled(false);
            vehiclesSpinner.setClickable(false);
            vehiclesSpinner.setOnItemSelectedListener(null);
        } else {
            vehiclesSpinner.setOnItemSelectedListener(onVehicleSelectedListener);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // As a top-level fragment it draws its own toolbar, so the app action bar is hidden while
        // it is resumed; `onPause` undoes both changes in reverse order.
        if (getParentFragment() == null) {
            activityAdapter.getAppActionBar().hide();
            activityAdapter.setToolbarOverflowsContent(true);
        }
        // When nested in `ParkingDetailFragment`, that fragment's parking FAB is hidden while this
        // screen shows.
        if (getParentFragment() != null && getParentFragment() instanceof ParkingDetailFragment) {
            FloatingActionButton floatingActionButton = ((ParkingDetailFragment) getParentFragment()).getFabParking();
            if (floatingActionButton != null) {
                floatingActionButton.setVisibility(View.GONE);
            }
        }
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
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the renewal target, possibly null, so `onCreate` can restore the mode.
        outState.putParcelable("KEY_RESERVATION", reservation);
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast checks that the host implements `ParkingPaymentFragmentListener`; otherwise it
        // fails with a message naming the activity.
        try {
            fragmentListener = (ParkingPaymentFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement " + ParkingPaymentFragmentListener.class.getName());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        fragmentListener = null;
        // Drops pending presenter results so their runnables cannot touch a fragment with no
        // activity.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void injectDependencies() {
        // Builds the payment component from the application's parking component and injects fields
        // such as `notificationHelper`.
        parkingPaymentComponent = DaggerParkingPaymentComponent.builder()
                .parkingModule(new ParkingModule(ParkingApplication.getInstance()))
                .parkingComponent(ParkingApplication.getInstance().getParkingComponent())
                .build();
        parkingPaymentComponent.inject(this);
    }

    @Override
    protected ParkingPaymentPresenter createPresenter() {
        return null;
    }

    @Override
    public NotificationHelper getNotificationHelper() {
        return notificationHelper;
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
    public String fragmentTitle() {
        return null;
    }

    @ColorRes
    @Override
    public int getDesiredStatusBarColorResource() {
        // Falls back to the primary dark colour when detached; otherwise it uses the theme's
        // `colorStatusBar` attribute.
        int statusBarColorRes = R.color.color_primary_dark;
        Activity activity = getActivity();
        if(activity!=null) {
            statusBarColorRes = ThemeUtil.getDrawable((getActivity()), R.attr.colorStatusBar);
        }
        return statusBarColorRes;
    }
    @Override
    protected void updateUI() {
        super.updateUI();
        // In renew mode the header shows the reservation's zone number and hides the address,
        // spaces and description views that the base class filled.
        if (reservation != null && getActivity() != null) {
            tvTitle.setText(String.format("Парковочная зона № %s", reservation.getZoneNumber()));
            tvAddress.setVisibility(View.GONE);
            tvSpaces.setVisibility(View.GONE);
            if (tvDescription != null) {
                tvDescription.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void setDescriptionText() {
    }

    private void setupSpinnerAdapters() {
        // Labels follow `PARKING_TIMES` order, so spinner position i maps to `PARKING_TIMES[i]`
        // hours in `updateTimeAndPriceUI` and `validateFieldsAndCreateReservation`.
        List<String> parkingTimeStrings = new ArrayList<>(CollectionUtils.collect(Arrays.asList(PARKING_TIMES), new Transformer<Integer, String>() {
            @Override
            public String transform(Integer number) {
                return String.format("%d ч", number);
            }
        }));
        StringSpinnerAdapter parkingTimeSpinnerAdapter = new StringSpinnerAdapter(getActivity(), R.layout.list_item_spinner_dropdown, android.R.id.text1, parkingTimeStrings);
        parkingTimeSpinner.setAdapter(parkingTimeSpinnerAdapter);
        parkingTimeSpinner.setSelection(0);

        // A reminder value of 0 gets its own label. `createReservationComplete` and
        // `renewReservationComplete` set no alarm when the chosen value is 0.
        List<String> remindTimeStrings = new ArrayList<>(CollectionUtils.collect(Arrays.asList(REMIND_TIMES), new Transformer<Integer, String>() {
            @Override
            public String transform(Integer number) {
                return (number == 0) ? "Не напоминать" : String.format("за %d мин", number);
            }
        }));
        StringSpinnerAdapter reminderSpinnerAdapter = new StringSpinnerAdapter(getActivity(), R.layout.list_item_spinner_dropdown, android.R.id.text1, remindTimeStrings);
        reminderSpinner.setAdapter(reminderSpinnerAdapter);
        reminderSpinner.setSelection(0);

        // `PAYS` order matters: position 0 is pay-now and position 1 is post-pay in
        // `updateTimeAndPriceUI`, `createReservation` and `createReservationWithPay`.
        List<String> payStrings = Arrays.asList(PAYS);
        StringSpinnerAdapter paysSpinnerAdapter = new StringSpinnerAdapter(getActivity(), R.layout.list_item_spinner_dropdown, android.R.id.text1, payStrings);
        paySpinner.setAdapter(paysSpinnerAdapter);
        paySpinner.setSelection(0);
        paySpinner.setOnItemSelectedListener(onPaySelectedListener);

    }

    private void setupVehiclesSpinnerAdapter(List<Vehicle> vehicles) {
        Log.d("spinner", "setupVehiclesSpinnerAdapter");
        // Building the items also refreshes `vehiclesSpinnerItems` and may set `selectedVehicle`
        // to the first vehicle before the checks below.
        vehiclesSpinnerAdapter = new VehiclesSpinnerAdapter(getActivity(), populateVehiclesSpinnerItems(vehicles));
        vehiclesSpinner.setAdapter(vehiclesSpinnerAdapter);

        if (selectedVehicle != null) {
        }
        if (selectedVehicle != null) {
            // Uses `Vehicle` equality, so a vehicle rebuilt from the reservation's plate and type
            // can match one in the loaded list.
            int vehicleIndex = vehiclesSpinnerItems.indexOf(selectedVehicle);
            if (vehicleIndex != -1) {
                vehiclesSpinner.setSelection(vehicleIndex);
            }
        } else if (vehicles != null && vehicles.size() > 0) {
            vehiclesSpinner.setSelection(0);
        } else {
            // With no vehicles, the items are [add, not selected], so size-1 = 1 selects the
            // visible "not selected" entry rather than the add entry.
            vehiclesSpinner.setSelection(vehiclesSpinnerItems.size() - 1);
        }
    }

    private void setupStartParkingSpinnerAdapter(String timezone) {
        // `new DateTime()` is the current instant, shown in the config's time zone; midnight of
        // that local day is the first slot.
        DateTime dateTime = new DateTime().withZone(DateTimeZone.forID(timezone));
        DateTime startOfDayDate = dateTime.withTimeAtStartOfDay();
        long timestampNow = dateTime.getMillis();
        long timestampForCycle = startOfDayDate.getMillis();
        List<String> startParkingStrings = new ArrayList<>();
        // Adds 15-minute slots from midnight. The loop checks the slot just added, so it ends with
        // the first slot at or after now minus 30 minutes. Example at 10:20: the threshold is
        // 09:50, and slots 00:00 … 09:45, 10:00 are added. Before 00:30, midnight is not below the
        // threshold, so no slots are added.
        while (timestampForCycle < timestampNow - 30 * 60 * 1000) {
            timestampForCycle = startOfDayDate.getMillis();
            DateTimeFormatter parkingSdf = DateTimeFormat.forPattern("HH:mm").withZone(DateTimeZone.forID(timezone));
            startParkingStrings.add(parkingSdf.print(new Instant(timestampForCycle)));
            startOfDayDate = startOfDayDate.plusMinutes(15);
            startParkingTimestamps.add(timestampForCycle);
        }

        // The adapter is created and its listener attached only on the first config load.
        if (startParkingSpinnerAdapter == null) {
            startParkingSpinnerAdapter = new StringSpinnerAdapter(getActivity(), R.layout.list_item_spinner_dropdown, android.R.id.text1, startParkingStrings);
            startParkingSpinner.setAdapter(startParkingSpinnerAdapter);
            startParkingSpinner.setSelection(0);
            startParkingSpinner.setOnItemSelectedListener(onParkingTimeSelectedListener);
        }
    }

    private int getIndex(Spinner spinner, String myString) {
        int index = 0;
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).equals(myString)) {
                index = i;
            }
        }
        return index;
    }

    @NotNull
    private List<Object> populateVehiclesSpinnerItems(List<Vehicle> vehicles) {
        // Works on the presenter's de-duplicated copy. The result order is: vehicles, then
        // `selectedVehicle` if not among them (as in a renewal of an unlisted vehicle), then the
        // add entry, then the not-selected entry.
        vehicles = presenter.removeDuplicate(vehicles);
        vehiclesSpinnerItems = new ArrayList<>();
        if (vehicles != null) {
            vehiclesSpinnerItems.addAll(vehicles);
        }
        if (selectedVehicle != null) {
            if (vehicles != null && !vehicles.contains(selectedVehicle)) {
                vehiclesSpinnerItems.add(selectedVehicle);
            }
        } else if (vehicles != null && vehicles.size() > 0) {
            // With no prior choice the first vehicle becomes the selection, so a cost can be
            // requested without user input.
            selectedVehicle = vehicles.get(0);
        }
        vehiclesSpinnerItems.add(new VehicleAddSpinnerItem());
        vehiclesSpinnerItems.add(new NotSelectedSpinnerItem());
        return vehiclesSpinnerItems;
    }

    private void setVehicleTypes(List<Config.VehicleType> vehicleTypes) {
        this.vehicleTypes = vehicleTypes;
    }

    /**
     * Stores a vehicle chosen outside this screen. The `Storage` copy and the flag are written
     * only while attached.
     */
    public void onUserVehicleSpecified(Vehicle vehicle) {
        selectedVehicle = vehicle;
        Log.d("payment", "onUserVehicleSpecified set vehicle: " + selectedVehicle.getVrp());
        if (getActivity() != null) {
            userVehicleSpecified = true;
            Storage.getInstance().setSpecifiedVehicle(vehicle);
        }
    }

    public void setReservation(Reservation reservation) {
        this.reservation = reservation;
    }

    private boolean userVehicleSpecified;

    private void updateTimeAndPriceUI() {
        // The position indexes `PARKING_TIMES` directly, so the duration adapter must be set
        // before this runs.
        int hours = PARKING_TIMES[parkingTimeSpinner.getSelectedItemPosition()].intValue();
        // Copies the start slot only when the position is within `startParkingTimestamps`;
        // otherwise the previous value, initially -1, is kept.
        if (startParkingTimestamps.size() > startParkingSpinner.getSelectedItemPosition() && startParkingSpinner.getSelectedItemPosition() != -1) {
            selectedParkingStartTime = startParkingTimestamps.get(startParkingSpinner.getSelectedItemPosition());
        }
        boolean isPostPay;
        // Position 1 of the pay spinner is post-pay.
        if (paySpinner.getSelectedItemPosition() == 1) {
            isPostPay = true;
        } else {
            isPostPay = false;
        }
        if (mapObject != null && mapObject.hasValidZone()) {
            Zone zone = mapObject.getZone();
            Integer price = 0;
            if (selectedVehicle != null) {
                long timeForCost;
                // Pay-now is priced from the current time; post-pay from the chosen start slot.
                if (!isPostPay) {
                    timeForCost = new Date().getTime();
                } else {
                    timeForCost = selectedParkingStartTime;
                }
                price = zone.getPricePerHour(selectedVehicle.getType());
                // The result comes back through `reservationCostComplete`. Meanwhile the presenter
                // may call `reservationCostProgress`.
                presenter.getReservationCost(mapObject.getZone().getNumber(), timeForCost, hours, selectedVehicle.getVrp(), selectedVehicle.getType());
            }
        } else if (reservation != null && getActivity() != null) {
            // Renewal without a map zone: the extension is priced from the reservation's current
            // end time, with its own plate and type.
            presenter.getZone(reservation.getZoneNumber());
            presenter.getReservationCost(reservation.getZoneNumber(), reservation.getEnd().getTime(), hours, reservation.getVrp(), reservation.getVehicleType());
        }
    }

    private void loadConfig() {
        presenter.getConfig();
    }

    private void loadVehicles() {
        presenter.getPersonalInfo();
    }

    private void validateFieldsAndCreateReservation(PayMethodViewModel payMethodViewModel) {
        // Used by the pay button with a null method and by `onActivityResult` with the picked
        // method. A null method means a plain create or renew; otherwise the pay-then-create
        // variant runs.
        if (validateAllFields()) {
            String vrp = selectedVehicle.getVrp();
            String vehicleType = selectedVehicle.getType();
            String vrpFormat = selectedVehicle.getVrpFormat();
            int hours = PARKING_TIMES[parkingTimeSpinner.getSelectedItemPosition()].intValue();
            int remindTime = REMIND_TIMES[reminderSpinner.getSelectedItemPosition()].intValue();
            if (reservation != null) {
                String zoneNumber = reservation.getZoneNumber();
                // In renewal the plate comes from the reservation, not from the spinner.
                vrp = reservation.getVrp();
                if (payMethodViewModel == null) {
                    renewReservation(reservation.getId(), zoneNumber, vrp, hours, remindTime, cost);
                } else {
                    renewReservationWithPay(reservation.getId(), zoneNumber, vrp, hours, remindTime, cost,
                            payMethodViewModel.getMethod(), payMethodViewModel.getProvider(),
                            payMethodViewModel.getPhone(), payMethodViewModel.getRefillMethodType());
                }
            } else if (mapObject != null) {
                // Reached only for a new reservation with a map object; with neither a reservation
                // nor a map object nothing is sent.
                String zoneNumber = mapObject.getZone().getNumber();
                int parkingId = mapObject.getParkingId();
                if (payMethodViewModel == null) {
                    createReservation(parkingId, zoneNumber, vrp, vehicleType, vrpFormat, hours, remindTime, cost);
                } else {
                    createReservationWithPay(parkingId, zoneNumber, vrp, vehicleType, vrpFormat, hours, remindTime,
                            payMethodViewModel.getMethod(), payMethodViewModel.getProvider(),
                            payMethodViewModel.getPhone(), payMethodViewModel.getRefillMethodType());
                }
            }
        }
    }

    private boolean validateAllFields() {
        boolean isAllFieldsValid = true;
        // A vehicle is the only required field; a toast explains the rejection.
        if (selectedVehicle == null) {
            showToastWithMessage("Укажите ТС");
            isAllFieldsValid = false;
        }
        return isAllFieldsValid;
    }

    private void createReservation(int parkingId, String zoneNumber, String vrp, String vehicleType, String vrpFormat, int hours, int remindTime, double cost) {
        // -1 marks pay-now; post-pay sends the chosen start slot.
        long startTime = (paySpinner.getSelectedItemPosition() == 1) ? selectedParkingStartTime : -1;
        presenter.createReservation(zoneNumber, vrp, vehicleType, vrpFormat, hours, remindTime, parkingId, cost, startTime);
    }

    private void createReservationWithPay(int parkingId, String zoneNumber, String vrp, String vehicleType, String vrpFormat,
                                          int hours, int remindTime, String method, String provider,
                                          String stringPhone, int refillMethodType) {
        long startTime = (paySpinner.getSelectedItemPosition() == 1) ? selectedParkingStartTime : -1;
        // The provider is sent only for the external refill method type; for any other type it is
        // cleared.
        if (refillMethodType != PayMethodViewModel.RefillMethodTypeExternal) provider = null;
        presenter.payAndCreateReservation(zoneNumber, vrp, vehicleType, vrpFormat, hours, remindTime, parkingId, method, provider,
                stringPhone, startTime, refillMethodType);
    }

    private void renewReservation(int reservationId, String zoneNumber, String vrp, int hours, int remindTime, double cost) {
        presenter.renewReservation(reservationId, hours, remindTime, zoneNumber, vrp, cost);
    }

    private void renewReservationWithPay(int reservationId, String zoneNumber, String vrp, int hours, int remindTime, double cost,
                                         String method, String provider, String stringPhone,
                                         int refillMethodType) {
        presenter.payAndRenewReservation(reservationId, hours, remindTime, zoneNumber, vrp, cost, method, provider, stringPhone,
                refillMethodType);
    }

    /**
     * Shows the mixed item list: `Vehicle` entries, the two marker entries, and plain strings,
     * each styled by its type.
     */
    private class VehiclesSpinnerAdapter extends ListAdapter<Object> {

        public VehiclesSpinnerAdapter(Context context, List<Object> items) {
            super(context, items);
        }

        /**
         * Example: 2 vehicles give 4 items, and 3 are shown. An empty list gives 2 items, and both
         * are shown.
         */
        @Override
        public int getCount() {
            int count = super.getCount();
            return count > 2 ? count - 1 : count; // the last ("not selected") item is not displayed
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view = convertView;
            if (view == null) {
                view = layoutInflater.inflate(R.layout.list_item_spinner_dropdown, parent, false);
                holder = new ViewHolder();
                holder.tvVehicleVrp = view.findViewById(android.R.id.text1);
                view.setTag(holder);
            }
            // Theme colour used for the non-vehicle entries; vehicles and the not-selected entry
            // use dark gray.
            TypedValue typedValue = new TypedValue();
            getActivity().getTheme().resolveAttribute(R.attr.colorToolbarInfo, typedValue, true);
            int colorFromTheme = typedValue.data;
            holder = (ViewHolder) view.getTag();
            Object item = getItem(position);
            if (item instanceof String) {
                holder.tvVehicleVrp.setText((String) item);
                holder.tvVehicleVrp.setTextColor(colorFromTheme);
            } else if (item instanceof Vehicle) {
                holder.tvVehicleVrp.setText(((Vehicle) item).getVrp());
                holder.tvVehicleVrp.setTextColor(view.getResources().getColor(R.color.dark_gray_text_color));
            } else if (item instanceof VehicleAddSpinnerItem) {
                holder.tvVehicleVrp.setText(((VehicleAddSpinnerItem) item).title);
                holder.tvVehicleVrp.setTextColor(colorFromTheme);
            } else if (item instanceof NotSelectedSpinnerItem) {
                holder.tvVehicleVrp.setText(((NotSelectedSpinnerItem) item).title);
                holder.tvVehicleVrp.setTextColor(view.getResources().getColor(R.color.dark_gray_text_color));
            }
            return view;
        }
    }

    /**
     * `setupVehiclesSpinnerAdapter` builds the list once. The block below rebuilds it, and
     * `setItems` keeps the adapter in step with the new `vehiclesSpinnerItems` object that the
     * selection listener reads by position.
     */
    private void onUserInfoLoaded(List<Vehicle> userVehicles) {
        vehicles = userVehicles;
        presenter.insertSpecifiedVehicleIfExist(userVehicles);
        setupVehiclesSpinnerAdapter(userVehicles);
        if (vehiclesSpinnerAdapter != null) {
            List<Object> items = populateVehiclesSpinnerItems(userVehicles);
            vehiclesSpinnerAdapter.setItems(items);
            vehiclesSpinnerAdapter.notifyDataSetChanged();
        }
    }

    private void updateBalance(double balanceKopeck) {
        // Example: 12345 kopecks gives 123.45 roubles.
        double balanceRoubles = balanceKopeck / 100;
        tvBalance.setText(String.format(getString(R.string.current_balance_with_currency_template), String.valueOf(balanceRoubles)));
    }

    private void processCreatedReservation(boolean renewed, @NotNull ReservationWrapper reservationWrapper,
                                           int hours, int remindTime, String zoneNumber,
                                           String vrp, Integer parkingId) {
        // Only new reservations pass a parking id; renewals pass null, so the stored last parking
        // id stays unchanged.
        if (parkingId != null) {
            Storage.getInstance().saveLastParkingId(parkingId);
        }
        double paymentSumRoubles = reservationWrapper.getPaymentSumInRoubles();
        double newBalanceRoubles = reservationWrapper.getBalanceInRoubles();
        if (fragmentListener != null) {
            fragmentListener.onReservationStarted(renewed, reservationWrapper.getReservation(), hours, vrp, zoneNumber,
                    paymentSumRoubles, newBalanceRoubles, remindTime);
        }
    }

    @Override
    public void createReservationComplete(final String zoneNumber, final String vrp, String vehicleType, final int hours, final int remindTime, final int parkingId, final ReservationWrapper reservation) {
        // Posted to the main looper because the presenter may call back from another thread; the
        // listener call and alarm run there.
        handler.post(new Runnable() {
            @Override
            public void run() {
                processCreatedReservation(false, reservation, hours, remindTime, zoneNumber, vrp, parkingId);
                // A reminder of 0 means no alarm.
                if (remindTime != 0) {
                    int reservationId = reservation.getReservation().getId();
                    createAlarmForReservation(reservation, remindTime, reservationId);
                }
            }
        });
    }

    @Override
    public void renewReservationComplete(int hours, int remindTime, final String zoneNumber, final String vrp, final ReservationWrapper reservation) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Renewals pass no parking id and replace the reservation's alarm instead of
                // creating one.
                processCreatedReservation(true, reservation, hours, remindTime, zoneNumber, vrp, null);
                if (remindTime != 0) {
                    int reservationId = reservation.getReservation().getId();
                    renewAlarmForReservation(reservation, remindTime, reservationId, reservationId);
                }
            }
        });
    }

    @Override
    public void reservationCostComplete(final int hours, final Cost reservationCost) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A result arriving after detaching is dropped.
                if (getActivity() == null) {
                    return;
                }
                String messageCostPayment = "";
                btnPay.setVisibility(View.VISIBLE);
                tvFreePay.setVisibility(View.GONE);
                if (reservationCost != null) {
                    // Stored for the later create or renew call. Each branch first resets the
                    // button to visible and the free-parking note to hidden.
                    cost = reservationCost.getSum();
                    // Zero sum with a benefit: the benefit name is shown and the pay button is
                    // replaced by the free note. Zero sum without a benefit: the same, with an
                    // empty price text. A sum below zero matches no branch and leaves the views as
                    // reset above.
                    if (((reservationCost.getSum() == 0) && (reservationCost.getBenefit() != null))) {
                        String messageInfoPayment = new String("Примененные льготы:" + "\n" + reservationCost.getBenefit().getName());
                        tvParkingPrice.setText(String.format("%s", messageInfoPayment));

                        btnPay.setVisibility(View.GONE);
                        tvFreePay.setVisibility(View.VISIBLE);
                    } else if (((reservationCost.getSum() == 0) && (reservationCost.getBenefit() == null))) {
                        btnPay.setVisibility(View.GONE);
                        tvFreePay.setVisibility(View.VISIBLE);
                        tvParkingPrice.setText("");
                    } else if (((reservationCost.getSum() > 0) && (reservationCost.getBenefit() != null))) {
                        String messageInfoPayment = new String("Примененные льготы:" + "\n" + reservationCost.getBenefit().getName() + " ");
                        tvParkingPrice.setText(String.format("%s", messageInfoPayment));
                        messageCostPayment = messageCostPayment.concat("ОПЛАТИТЬ ");
                        // The button text becomes "pay | sum/100 currency", using the same
                        // hundredths-to-units scale as `updateBalance`.
                        messageCostPayment = messageCostPayment.concat("| " + String.valueOf(reservationCost.getSum() / 100) + " ")
                                .concat(" ");
                        messageCostPayment = messageCostPayment.concat(getString(R.string.currency_symbol));
                        btnPay.setText(messageCostPayment);
                    } else if (((reservationCost.getSum() > 0) && (reservationCost.getBenefit() == null))) {
                        tvParkingPrice.setText("");
                        messageCostPayment = messageCostPayment.concat("ОПЛАТИТЬ ");
                        messageCostPayment = messageCostPayment.concat("| " + String.valueOf(reservationCost.getSum() / 100) + " ")
                                .concat(" ");
                        messageCostPayment = messageCostPayment.concat(getString(R.string.currency_symbol));
                        btnPay.setText(messageCostPayment);
                    }
                }
            }
        });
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
    public void getGatedparkingCostComplete(GatedparkingCost gatedparkingCost, Config config) {

    }

    @Override
    public void payGatedparkingComplete(GatedparkingPayment gatedparkingCost, Config config) {

    }

    @Override
    public void reservationCostProgress() {
        // Placeholder price shown while a cost request is in flight.
        String messageUpdate = "";
        messageUpdate = messageUpdate.concat("ОПЛАТИТЬ ");
        messageUpdate = messageUpdate.concat("| " + "--- ")
                .concat(" ");
        messageUpdate = messageUpdate.concat(getString(R.string.currency_symbol));
        btnPay.setText(messageUpdate);
    }

    @Override
    public void accountLoaded(PersonalInfo personalInfo) {
        // Fills the vehicle spinner and then the balance from the same account data.
        onUserInfoLoaded(personalInfo.getVehicles());
        updateBalance(personalInfo.getBalanceInKopeck());
    }

    @Override
    public void configLoaded(Config config) {
        // Start-time slots depend on the config's time zone; vehicle types must be set before the
        // add-vehicle flow can open.
        setupStartParkingSpinnerAdapter(config.getTimezone());
        setVehicleTypes(config.getVehicleTypes());
        updateParkingUI(config, getResources().getColor(R.color.white));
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
    public void enabledPayButton(boolean enabled) {
        btnPay.setEnabled(enabled);
    }

    @Override
    public void enabledRefillMode(boolean enabled) {
        // `colorAccent` may resolve to a colour resource (a non-zero `resourceId`) or to a raw
        // colour value only.
        TypedValue typedValue = new TypedValue();
        getActivity().getTheme().resolveAttribute(R.attr.colorAccent, typedValue, true);
        int colorResIF = typedValue.resourceId;
        int colorFromTheme = (colorResIF != 0) ? colorResIF : typedValue.data;
        // Refill mode uses its own drawable; otherwise the accent is applied as a resource when
        // one exists, or as a raw colour when not.
        if (enabled || colorResIF != 0) {
            btnPay.setBackgroundResource(enabled ? R.drawable.confirm_button_background_refill_mode : colorFromTheme);
        } else {
            btnPay.setBackgroundColor(colorFromTheme);
        }
    }

    @Override
    public void openRefillAndPay(double cost) {
        // The price goes as an extra; the chosen method returns to `onActivityResult`.
        Intent intent = new Intent(getActivity(), PayMethodSelectionActivity.class);
        intent.putExtra("ru.cybelio.parking.PRICE_KEY", cost);
        // The request code ties this launch to the handler in onActivityResult.
        startActivityForResult(intent, PayMethodSelectionActivity.REQUEST_CODE);
    }

    @Override
    public void openPaymentPage(String paymentUrl) {
        // A null or empty URL opens nothing.
        if (paymentUrl != null && !paymentUrl.isEmpty()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(paymentUrl));
            getActivity().startActivity(intent);
        }
    }

    @Override
    public void enabledContainerPay(boolean enabled) {
        // The pay-mode chooser is shown only when creating a new reservation, never for a renewal.
        containerPay.setVisibility(enabled && reservation == null ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the pay-method picker that carry a method continue to reservation
        // creation.
        if (requestCode == PayMethodSelectionActivity.REQUEST_CODE && data != null) {
            PayMethodViewModel selectedMethod = data.getParcelableExtra("ru.cybelio.parking.SELECTED_PAY_METHOD");
            if (selectedMethod != null) {
                validateFieldsAndCreateReservation(selectedMethod);
            }
        }
    }

    @Override
    public void showMessage(String message) {
        showToastWithMessage(message);
    }

    /**
     * Caches the row's text view so `getView` does not search the layout again for reused views.
     */
    private static class ViewHolder {
        TextView tvVehicleVrp;
        TextView tvVehicleType;
    }
}
