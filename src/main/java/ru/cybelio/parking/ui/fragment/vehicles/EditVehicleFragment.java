/*
 * Shows a form for entering a vehicle's VRP, picking its type from a spinner and setting format
 * and primary switches, then acts on the result through the inherited presenter. The host fills
 * the fragment with setVehicles, setOriginalVehicle, setMode, setIsPrimary and setVehicleTypes
 * before showing it, and these values plus the working vehicle copy are carried across recreation
 * in the saved-instance Bundle. onActivityCreated builds the working copy and picks which switches
 * are visible for the mode. Saving either validates the vehicle and hands it straight to the host
 * activity, or builds a new list and patches it through the presenter. The presenter's
 * vehiclesUpdated result is posted to the main thread and reported to the listener.
 */
package ru.cybelio.parking.ui.fragment.vehicles;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;

import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.ArrayList;
import java.util.List;

import ru.cybelio.parking.R;
import ru.cybelio.parking.components.ParkingApplication;
import ru.cybelio.parking.dataprovider.callbacks.EntityLoadedCallback;
import ru.cybelio.parking.di.ParkingModule;
import ru.cybelio.parking.di.vehicle.DaggerVehicleComponent;
import ru.cybelio.parking.di.vehicle.VehicleComponent;
import ru.cybelio.parking.domain.Config;
import ru.cybelio.parking.domain.PersonalInfo;
import ru.cybelio.parking.domain.Vehicle;
import ru.cybelio.parking.ui.adapters.SpinnerAdapter;
import ru.cybelio.parking.ui.presenter.vehicle.VehiclePresenter;
import ru.cybelio.parking.ui.theme.ThemeUtil;
import ru.cybelio.parking.ui.theme.Themes;

public class EditVehicleFragment extends ManageVehiclesFragment implements VehiclePresenter.View {
    /**
     * Mode selects what saving does: MODE_ADD always patches the vehicle into the list,
     * MODE_ADD_OPTIONALLY lets the user either store it or just pass it to the host, and MODE_EDIT
     * replaces originalVehicle; when setMode is never called and there is no saved state, mode
     * stays 0, which is MODE_ADD.
     */
    public static final int MODE_ADD = 0;
    public static final int MODE_ADD_OPTIONALLY = 1;
    public static final int MODE_EDIT = 2;
    private static final String KEY_VEHICLES = "KEY_VEHICLES";
    private static final String KEY_ORIGINAL_VEHICLE = "KEY_ORIGINAL_VEHICLE";
    private static final String KEY_VEHICLE = "KEY_VEHICLE";
    private static final String KEY_MODE = "KEY_MODE";
    private static final String KEY_PRIMARY = "KEY_PRIMARY";
    private static final String KEY_VEHICLE_TYPES = "KEY_VEHICLE_TYPES";
    /**
     * Assigned in injectDependencies and read by createPresenter, so injection has to happen
     * before the presenter is created.
     */
    VehicleComponent vehicleComponent;
    private EditText etVehicleVrp;
    private Spinner spinnerVehicleType;
    private Switch switchAddToMyVehicles;
    private Switch switchMakePrimary;
    private Switch switchVehicleFormat;
    private View switchVihicleFormatContainer;
    private View switchAddToMyVehiclesContainer;
    private View switchMakePrimaryContainer;
    private SpinnerAdapter spinnerAdapter;

    /**
     * The user's current list; addVehicle and modifyVehicle copy it and never change it in place.
     */
    private List<Vehicle> vehicles;
    private List<Config.VehicleType> vehicleTypes;
    /**
     * Vehicle being edited, null when adding; modifyVehicle finds it in the list with indexOf, so
     * it is kept unmodified while the form edits the separate copy in vehicle.
     */
    private Vehicle originalVehicle;
    private Vehicle vehicle;
    private int mode;
    private boolean isPrimary;
    private EditVehicleFragmentListener listener;
    /**
     * Bound to the main looper so presenter results can be posted back to the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private AdapterView.OnItemSelectedListener vehicleTypeItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // The position indexes vehicleTypes directly because the spinner adapter is built from
            // that same list.
            vehicle.setType(vehicleTypes.get(position).getName());
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (buttonView == switchAddToMyVehicles) {
                // The primary switch only matters when the vehicle is being stored, so it is shown
                // only while "add to my vehicles" is checked.
                switchMakePrimaryContainer.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        }
    };

    public EditVehicleFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // vehicles and vehicleTypes are saved only when non-null, hence the containsKey checks;
        // the other values are always written.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(KEY_VEHICLES)) {
                vehicles = savedInstanceState.getParcelableArrayList(KEY_VEHICLES);
            }
            originalVehicle = savedInstanceState.getParcelable(KEY_ORIGINAL_VEHICLE);
            vehicle = savedInstanceState.getParcelable(KEY_VEHICLE);
            mode = savedInstanceState.getInt(KEY_MODE);
            isPrimary = savedInstanceState.getBoolean(KEY_PRIMARY);
            if (savedInstanceState.containsKey(KEY_VEHICLE_TYPES)) {
                vehicleTypes = savedInstanceState.getParcelableArrayList(KEY_VEHICLE_TYPES);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_edit_vehicle, container, false);

        // The view is a MaterialEditText but is kept through the plain EditText interface.
        etVehicleVrp = (MaterialEditText) contentView.findViewById(R.id.et_vehicle_vrp);
        spinnerVehicleType = (Spinner) contentView.findViewById(R.id.spinner_vehicle_type);
        switchAddToMyVehiclesContainer = contentView.findViewById(R.id.switch_add_to_my_vehicles_container);
        switchAddToMyVehicles = (Switch) contentView.findViewById(R.id.switch_add_to_my_vehicles);
        switchMakePrimaryContainer = contentView.findViewById(R.id.switch_make_vehicle_primary_container);
        switchMakePrimary = (Switch) contentView.findViewById(R.id.switch_make_vehicle_primary);

        switchVihicleFormatContainer = contentView.findViewById(R.id.switch_vehicle_format_container);
        switchVehicleFormat = (Switch) contentView.findViewById(R.id.switch_vehicle_format);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // After recreation vehicle is restored from the Bundle, so the user's unsaved edits
        // survive instead of being reset to the original.
        if (vehicle == null) {
            if (originalVehicle != null) {
                // A copy is made so edits never touch originalVehicle, which must still match its
                // entry in the list.
                vehicle = new Vehicle(originalVehicle.getVrp(), originalVehicle.getType());
                vehicle.setVrpFormat(originalVehicle.getVrpFormat());
            } else {
                vehicle = new Vehicle();
            }
        }
        etVehicleVrp.setText(vehicle.getVrp());
        // With no format set, the switch keeps its layout default.
        if (vehicle.getVrpFormat() != null) {
            switchVehicleFormat.setChecked(vehicle.getVrpFormat().equals(Vehicle.LOCAL));
        }
        spinnerAdapter = new SpinnerAdapter<>(getActivity(), R.layout.list_item_spinner_dropdown, android.R.id.text1,
                vehicleTypes);
        spinnerAdapter.setDropDownViewResource(R.layout.list_item_spinner_dropdown);
        spinnerVehicleType.setAdapter(spinnerAdapter);
        // getVehicleTypeIndex falls back to 0, so an unknown or missing type selects the first
        // spinner entry.
        spinnerVehicleType.setSelection(getVehicleTypeIndex(vehicle.getType()));
        spinnerVehicleType.setOnItemSelectedListener(vehicleTypeItemSelectedListener);

        // Visibility by case: adding in MODE_ADD hides "add to my vehicles" and shows primary;
        // adding in MODE_ADD_OPTIONALLY shows "add to my vehicles" and hides primary until that
        // switch is checked; editing hides "add to my vehicles" and offers primary only when the
        // vehicle is not already primary.
        if (originalVehicle == null) {
            if (mode == MODE_ADD) {
                switchAddToMyVehiclesContainer.setVisibility(View.GONE);
                switchMakePrimaryContainer.setVisibility(View.VISIBLE);
            } else {
                switchAddToMyVehiclesContainer.setVisibility(View.VISIBLE);
                switchMakePrimaryContainer.setVisibility(View.GONE);
            }
        } else {
            switchAddToMyVehiclesContainer.setVisibility(View.GONE);
            if (isPrimary) {
                switchMakePrimaryContainer.setVisibility(View.GONE);
            } else {
                switchMakePrimaryContainer.setVisibility(View.VISIBLE);
            }
        }
        // Under the Astana theme the format switch is hidden and onSaveButtonClicked always stores
        // FOREIGN.
        boolean isAstana = ThemeUtil.getSelectedTheme() == Themes.ASTANA;
        if (isAstana) {
            switchVihicleFormatContainer.setVisibility(View.GONE);
        }

        switchAddToMyVehicles.setOnCheckedChangeListener(onCheckedChangeListener);
        // Pre-checks primary from isPrimary, so saving an already-primary vehicle keeps it primary
        // even though the switch is hidden.
        switchMakePrimary.setChecked(isPrimary);
    }

    @Override
    public void onPause() {
        super.onPause();
        hideSoftKeyboard();
    }

    @Override
    public int getDesiredStatusBarColorResource() {
        int resource = R.color.color_primary_dark;
        Activity activity = getActivity();
        if (activity != null) {
            // The status bar colour comes from a theme attribute once an activity is available;
            // otherwise the fixed dark primary colour is used.
            resource = ThemeUtil.getDrawable(getActivity(), R.attr.colorAlternativeStatusBar);
        }
        return resource;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (vehicles != null) {
            // Copied into an ArrayList because putParcelableArrayList needs that concrete type.
            outState.putParcelableArrayList(KEY_VEHICLES, new ArrayList<>(vehicles));
        }
        outState.putParcelable(KEY_ORIGINAL_VEHICLE, originalVehicle);
        outState.putParcelable(KEY_VEHICLE, vehicle);
        outState.putInt(KEY_MODE, mode);
        outState.putBoolean(KEY_PRIMARY, isPrimary);
        if (vehicleTypes != null) {
            outState.putParcelableArrayList(KEY_VEHICLE_TYPES, new ArrayList<>(vehicleTypes));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement EditVehicleFragmentListener; any other activity
            // fails here with an explanatory ClassCastException.
            listener = (EditVehicleFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement " +
                    EditVehicleFragmentListener.class.getName());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The host is told the fragment is going away on every detach, including after a
        // successful save.
        listener.onBackVehicle();
        listener = null;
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
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.fragment_edit_vehicle, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            case R.id.action_save_vehicle:
                onSaveButtonClicked();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    @Override
    public String fragmentTitle() {
        String title;
        if (mode == MODE_EDIT) {
            title = "Редактирование ТС";
        } else {
            title = "Добавление ТС";
        }
        return title;
    }

    public void setVehicles(List<Vehicle> vehicles) {
        this.vehicles = vehicles;
    }

    public void setOriginalVehicle(Vehicle originalVehicle) {
        this.originalVehicle = originalVehicle;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setIsPrimary(boolean isPrimary) {
        this.isPrimary = isPrimary;
    }

    public void setVehicleTypes(List<Config.VehicleType> vehicleTypes) {
        this.vehicleTypes = vehicleTypes;
    }

    /**
     * Linear search by name: with types [A, B, C] and "C" it returns 2; a null name, a null list
     * or no match all give 0.
     */
    private int getVehicleTypeIndex(String vehicleType) {
        int index = 0;
        if (vehicleType != null && vehicleTypes != null) {
            for (Config.VehicleType vehicleTypeInList : vehicleTypes) {
                if (vehicleTypeInList.getName().equals(vehicleType)) {
                    index = vehicleTypes.indexOf(vehicleTypeInList);
                    break;
                }
            }
        }
        return index;
    }

    private void onSaveButtonClicked() {
        // Whitespace-only input trims to empty and gets the "enter number" toast instead of being
        // saved.
        String vehicleVrp = etVehicleVrp.getText().toString().trim();
        if (vehicleVrp.length() > 0) {
            hideSoftKeyboard();

            boolean makePrimary = switchMakePrimary.isChecked();
            boolean addToMyVehicles = switchAddToMyVehicles.isChecked();
            boolean vehicleFormat = switchVehicleFormat.isChecked();
            vehicle.setVrp(vehicleVrp);
            // The type is re-read from the spinner position here rather than relying only on the
            // selection listener.
            vehicle.setType(vehicleTypes.get(spinnerVehicleType.getSelectedItemPosition()).getName());

            // Astana always stores FOREIGN; otherwise a checked format switch means LOCAL and
            // unchecked means FOREIGN.
            boolean isAstana = ThemeUtil.getSelectedTheme() == Themes.ASTANA;
            if (isAstana) {
                vehicle.setVrpFormat(Vehicle.FOREIGN);
            } else {
                vehicle.setVrpFormat(vehicleFormat ? Vehicle.LOCAL : Vehicle.FOREIGN);
            }

            switch (mode) {
                case MODE_ADD:
                    addVehicle(vehicle, makePrimary);
                    break;
                case MODE_ADD_OPTIONALLY:
                    // When the user chose not to store the vehicle, it is only validated by the
                    // presenter and passed to the host through userVehicleSpecified, with no list
                    // patch.
                    if (!addToMyVehicles) {
                        if (listener != null) {
                            presenter.validate(vehicle, new EntityLoadedCallback<Boolean>() {
                                @Override
                                public void onCompletion(Boolean result) {
                                    if (result) {
                                        // The listener and context are checked again because the
                                        // asynchronous result may arrive after the fragment has
                                        // detached.
                                        if (listener != null) {
                                            listener.userVehicleSpecified(vehicle);
                                        }
                                    } else if (getContext() != null) {
                                        EditVehicleFragment.this.showMessage(getContext().
                                                getString(R.string.AccountEditVrpInvalidVrp));
                                    }
                                }

                                @Override
                                public void onError(Error result) {
                                    EditVehicleFragment.this.showMessage(result.getMessage());
                                }
                            });
                        }
                    } else {
                        addVehicle(vehicle, makePrimary);
                    }
                    break;
                case MODE_EDIT:
                    modifyVehicle(originalVehicle, vehicle, makePrimary);
                    break;
            }
        } else {
            showToastWithMessage("Укажите номер ТС");
        }
    }

    /**
     * Works on a copy and places the new vehicle to match the primary choice: with [A, B], a
     * primary C gives [C, A, B] and a non-primary C gives [A, B, C]; isPrimary is passed on so
     * vehiclesPatchFinished can find the new entry in the response.
     */
    private void addVehicle(Vehicle vehicle, boolean isPrimary) {
        List<Vehicle> vehicles = new ArrayList<>(this.vehicles);
        if (isPrimary) {
            vehicles.add(0, vehicle);
        } else {
            vehicles.add(vehicle);
        }
        patchVehicles(vehicles, isPrimary, vehicle);
    }

    /**
     * Non-primary edits replace the old entry in place by equality, leaving the list unchanged if
     * it isn't found; primary edits move it to the front, so editing B in [A, B, C] as primary
     * gives [B', A, C].
     */
    private void modifyVehicle(Vehicle oldVehicle, Vehicle newVehicle, boolean isPrimary) {
        List<Vehicle> vehicles = new ArrayList<>(this.vehicles);
        if (!isPrimary) {
            int index = vehicles.indexOf(oldVehicle);
            if (index != -1) {
                vehicles.set(index, newVehicle);
            }
        } else {
            vehicles.remove(oldVehicle);
            vehicles.add(0, newVehicle);
        }
        // null is passed as the primary flag because edit results go to userVehiclesEdited, which
        // does not need it.
        patchVehicles(vehicles, null, newVehicle);
    }

    @Override
    protected void vehiclesPatchFinished(PersonalInfo response, Boolean newVehiclePrimary) {
        // Nothing is reported when the patch returned no response or the host has already
        // detached.
        if (response != null && listener != null) {
            List<Vehicle> vehicles = response.getVehicles();
            if (mode == MODE_EDIT) {
                listener.userVehiclesEdited(vehicles);
            } else {
                // Picks the added vehicle from the server's list at the spot addVehicle put it,
                // index 0 if primary, else last; an empty or missing list falls back to the local
                // copy, and a null flag counts as non-primary.
                Vehicle vehicle = this.vehicle;
                if (response.getVehicles() != null && response.getVehicles().size() > 0) {
                    if (newVehiclePrimary != null && newVehiclePrimary) {
                        vehicle = response.getVehicles().get(0);
                    } else {
                        vehicle = response.getVehicles().get(response.getVehicles().size() - 1);
                    }
                }
                listener.userVehicleAdded(vehicle, vehicles);
            }
        }
    }

    @Override
    protected void injectDependencies() {
        // Builds the vehicle component from the application instance and its parking component,
        // then injects this fragment.
        vehicleComponent = DaggerVehicleComponent.builder()
                .parkingModule(new ParkingModule(ParkingApplication.getInstance()))
                .parkingComponent(ParkingApplication.getInstance().getParkingComponent()).build();
        vehicleComponent.inject(this);
    }

    @Override
    protected VehiclePresenter createPresenter() {
        return vehicleComponent.presenter();
    }

    @Override
    public void accountLoaded(final PersonalInfo personalInfo) {
        //nothing
    }

    @Override
    public void vehiclesUpdated(final PersonalInfo personalInfo, final Boolean result) {
        // Posting keeps the listener and UI calls on the main thread whichever thread the
        // presenter calls from.
        handler.post(new Runnable() {
            @Override
            public void run() {
                vehiclesPatchFinished(personalInfo, result);
            }
        });
    }

    @Override
    public void configLoaded(final Config config) {
        //nothing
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
    public void showMessage(String message) {
        showToastWithMessage(message);
    }

    /**
     * Host contract: userVehicleSpecified receives a validated vehicle that was not stored,
     * userVehicleAdded the new vehicle with the full returned list, userVehiclesEdited the list
     * after an edit, and onBackVehicle fires on every detach.
     */
    public interface EditVehicleFragmentListener {
        void userVehicleSpecified(Vehicle vehicle);

        void userVehicleAdded(Vehicle vehicle, List<Vehicle> vehicles);

        void userVehiclesEdited(List<Vehicle> vehicles);

        void onBackVehicle();
    }
}
