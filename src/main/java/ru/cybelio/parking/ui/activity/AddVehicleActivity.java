/*
 * Hosts an EditVehicleFragment in optional-add mode and hands the user's choice back to the caller
 * as an activity result. newInstance packs the current vehicle list and the vehicle types into the
 * launch Intent; on first creation they are read back and the fragment is shown. The fragment
 * answers through the listener methods: adding a vehicle returns it with the full updated list,
 * specifying one returns just that vehicle flagged as payment-only, and backing out finishes
 * without setting a result.
 */
package ru.cybelio.parking.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import ru.cybelio.parking.R;
import ru.cybelio.parking.domain.Config;
import ru.cybelio.parking.domain.Vehicle;
import ru.cybelio.parking.ui.fragment.vehicles.EditVehicleFragment;
import ru.cybelio.parking.ui.theme.ThemeUtil;

public class AddVehicleActivity extends AppCompatActivity
        implements EditVehicleFragment.EditVehicleFragmentListener {

    /**
     * Passed to setResult as the result code, so callers must compare resultCode against this
     * value rather than RESULT_OK.
     */
    public static final int REQUEST_CODE = 350;
    public static final String VEHICLE_RESULT_KEY = "ru.cybelio.parking.ui.activity.AddVehicleActivity.VEHICLE_RESULT_KEY";
    public static final String VEHICLES_RESULT_KEY = "ru.cybelio.parking.ui.activity.AddVehicleActivity.VEHICLES_RESULT_KEY";
    public static final String ONLY_FOR_PAYMENT_KEY = "ru.cybelio.parking.ui.activity.AddVehicleActivity.ONLY_FOR_PAYMENT_KEY";
    private static final String VEHICLES_KEY = "ru.cybelio.parking.ui.activity.AddVehicleActivity.VEHICLES_KEY";
    private static final String VEHICLES_TYPES_KEY = "ru.cybelio.parking.ui.activity.AddVehicleActivity.VEHICLES_TYPES_KEY";

    private Toolbar toolbar;
    /**
     * The toolbar's close icon finishes without a result, so the caller sees RESULT_CANCELED just
     * as with onBackVehicle.
     */
    private View.OnClickListener onBackButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    /**
     * The casts require ArrayList instances; passing any other List implementation throws
     * ClassCastException here.
     */
    public static Intent newInstance(Context context, List<Vehicle> vehicles, List<Config.VehicleType> vehiclesTypes) {
        Intent intent = new Intent(context, AddVehicleActivity.class);
        intent.putParcelableArrayListExtra(VEHICLES_KEY, (ArrayList<Vehicle>) vehicles);
        intent.putParcelableArrayListExtra(VEHICLES_TYPES_KEY, (ArrayList<Config.VehicleType>) vehiclesTypes);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeUtil.onActivityCreateSetTheme(this);
        setContentView(R.layout.activity_add_vehicle);
        ThemeUtil.onActivityCreateSetTheme(this);
        // On recreation the fragment manager restores the existing fragment, so the Intent is read
        // only on first creation; reading it again would replace the restored fragment with a
        // fresh one and lose its state.
        if (savedInstanceState == null) {
            parseIntent(getIntent());
        }
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(onBackButtonClickListener);
        // setSupportActionBar above installs the toolbar as the action bar, so these calls have
        // one to act on.
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(R.string.add_vehicle);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_black_24dp);

    }

    @Override
    public void userVehicleAdded(Vehicle vehicle, List<Vehicle> allVehicles) {
        Intent intent = new Intent();
        intent.putExtra(VEHICLE_RESULT_KEY, vehicle);
        // The same ArrayList cast applies: the fragment must pass an ArrayList or this throws
        // ClassCastException.
        intent.putParcelableArrayListExtra(VEHICLES_RESULT_KEY, (ArrayList<Vehicle>) allVehicles);
        // false tells the caller the vehicle was added to the user's list, not just chosen for
        // this payment.
        intent.putExtra(ONLY_FOR_PAYMENT_KEY, false);
        setResult(REQUEST_CODE, intent);
        finish();
    }

    @Override
    public void userVehicleSpecified(Vehicle vehicle) {
        Intent intent = new Intent();
        intent.putExtra(VEHICLE_RESULT_KEY, vehicle);
        // No list is put on this path, so the caller reads null for VEHICLES_RESULT_KEY.
        intent.putExtra(ONLY_FOR_PAYMENT_KEY, true);
        setResult(REQUEST_CODE, intent);
        finish();
    }

    @Override
    public void userVehiclesEdited(List<Vehicle> allVehicles) {

    }

    @Override
    public void onBackVehicle() {
        // Finishing without setResult gives the caller RESULT_CANCELED.
        finish();
    }

    private void parseIntent(Intent intent) {
        List<Vehicle> vehicles = intent.getParcelableArrayListExtra(VEHICLES_KEY);
        List<Config.VehicleType> vehicleTypes = intent.getParcelableArrayListExtra(VEHICLES_TYPES_KEY);
        // If either extra is missing no fragment is added, and the screen shows only the toolbar
        // over an empty container.
        if (vehicles != null && vehicleTypes != null) {
            navigateToFragment(vehicles, vehicleTypes);
        }
    }

    private void navigateToFragment(List<Vehicle> vehicles, List<Config.VehicleType> vehicleTypes) {
        EditVehicleFragment editVehicleFragment = new EditVehicleFragment();
        editVehicleFragment.setVehicles(vehicles);
        editVehicleFragment.setMode(EditVehicleFragment.MODE_ADD_OPTIONALLY);
        editVehicleFragment.setVehicleTypes(vehicleTypes);
        FragmentManager fm = getSupportFragmentManager();
        fm.beginTransaction().replace(R.id.content_container, editVehicleFragment).commit();
    }
}
