/*
 * Lets the user pick a city in ChoiceCityFragment while tracking the device location through the
 * Google Play services fused location API, storing each fix in the Storage singleton. onCreate
 * asks for location permissions asynchronously, builds and connects a GoogleApiClient, and shows
 * the fragment. Location updates start from whichever comes last: the client connecting,
 * permission being granted, or the activity resuming. onPause removes the updates so the next
 * onResume can request them again. The activity also serves as BaseFragment.ActivityAdapter,
 * exposing its toolbar and action bar to fragments.
 */
package ru.cybelio.parking.ui.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

import ru.cybelio.parking.R;
import ru.cybelio.parking.domain.Storage;
import ru.cybelio.parking.ui.fragment.BaseFragment;
import ru.cybelio.parking.ui.fragment.city.ChoiceCityFragment;

public class ChoiseCityActivity extends AppCompatActivity implements BaseFragment.ActivityAdapter,
        LocationListener,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    Toolbar toolbar;
    LocationRequest mLocationRequest;
    protected GoogleApiClient mGoogleApiClient;
    private Location mCurrentLocation;
    /**
     * True only between a successful requestLocationUpdates and the next removeLocationUpdates.
     * Every start path checks it so the listener is not registered twice.
     */
    private boolean mRequestingLocationUpdates;
    private final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    private boolean permissionsGranted = false;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choise_city);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // isGrantedLocationPermission needs both coarse and fine location. If either is missing,
        // TedPermission asks the user and answers later through the listener below.
        permissionsGranted = isGrantedLocationPermission();

        if (!permissionsGranted) {
            PermissionListener permissionlistener = new PermissionListener() {
                @Override
                public void onPermissionGranted() {
                    permissionsGranted = true;
                    // The grant can arrive before the client has connected. In that case nothing
                    // starts here, and onConnected starts the updates instead.
                    if (mGoogleApiClient.isConnected() && !mRequestingLocationUpdates) {
                        startLocationUpdates();
                    }
                }

                @Override
                public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                    permissionsGranted = false;
                }
            };

            new TedPermission(this)
                    .setPermissionListener(permissionlistener)
                    .setDeniedMessage("Пожалуйста, откройте настройки и разрешите доступ приложению к геолокации, требуется для определения вашего местоположения")
                    .setPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_NETWORK_STATE,
                            Manifest.permission.ACCESS_FINE_LOCATION)
                    .check();

        }
        // Runs on every create whatever the permission state; updates simply do not begin until
        // startLocationUpdates finds a location permission granted.
        buildGoogleApiClient();
        // Added without a back stack entry, so the back stack count stays 0 and onBackPressed
        // finishes the activity.
        showContentFragment(ChoiceCityFragment.newInstance(), R.id.container_choise_city, false);
    }

    @Override
    protected void onResume() {
        super.onResume();

        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            // Recoverable errors show Google's resolution dialog tagged with
            // PLAY_SERVICES_RESOLUTION_REQUEST. Any other failure finishes the activity, since the
            // location API cannot be used.
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                // Ask user to update Google Play services.
                GooglePlayServicesUtil.getErrorDialog(resultCode, this, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                finish();
            }
        }

        // Restarts updates that onPause removed. If the client is still connecting, this is
        // skipped and onConnected starts them.
        if (mGoogleApiClient.isConnected() && !mRequestingLocationUpdates) {
            startLocationUpdates();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // stopLocationUpdates does nothing while the client is null or not connected, so the flag
        // keeps its value in that case.
        stopLocationUpdates();
    }

    @Override
    public void onBackPressed() {
        // With no fragment transactions on the back stack, the activity is finished;
        // super.onBackPressed still runs afterwards.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            finish();
        }
        super.onBackPressed();
    }

    /**
     * Replaces whatever fragment occupies the container. Only with addToBackStack true can Back
     * return to the previous fragment. commit() schedules the transaction, so it is not applied
     * within this call.
     */
    private void showContentFragment(@NotNull Fragment fragment, @IdRes int containerLayoutId, boolean addToBackStack) {
        final FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction()
                .replace(containerLayoutId, fragment);
        if (addToBackStack) {
            fragmentTransaction.addToBackStack(null);
        }
        fragmentTransaction.commit();
    }

    @Override
    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    public void setDrawerIndicatorEnabled(boolean enabled) {

    }

    @Override
    public void setToolbarOverflowsContent(boolean toolbarOverflowsContent) {
        int toolbarOffset = 0;

        if (!toolbarOverflowsContent) {
            TypedArray styledAttributes = getTheme().obtainStyledAttributes(new int[]{R.attr.actionBarSize});
            toolbarOffset = (int) styledAttributes.getDimension(0, 0);
            styledAttributes.recycle();
        }
    }

    @Override
    public ActionBar getAppActionBar() {
        return getSupportActionBar();
    }

    @Override
    public void setApplicationProgressWheelVisible(boolean visible) {

    }

    @Override
    public void updateApplicationActionBar() {

    }

    private boolean isGrantedLocationPermission() {
        int permissionCheckAccessCoarseLocation = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        int permissionCheckAccessFineLocation = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        // Compares with 0 because PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1. True
        // therefore needs both permissions granted.
        return (permissionCheckAccessCoarseLocation >= 0 && permissionCheckAccessFineLocation >= 0);
    }


    @Override
    public void onLocationChanged(Location location) {
        mCurrentLocation = location;
        // Each fix overwrites the previous one, so Storage holds only the latest location.
        updateGeolocation();
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        if (!mRequestingLocationUpdates) {
            startLocationUpdates();
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * Обновляем данные геолокации
     */
    private void updateGeolocation() {
        Storage.getInstance().setLastKnownLocation(mCurrentLocation);
    }

    protected void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();

        // connect() returns at once and reports later through onConnected or onConnectionFailed.
        // createLocationRequest runs right after on the same thread, so mLocationRequest is set
        // before onConnected can use it.
        mGoogleApiClient.connect();

        createLocationRequest();
    }

    /**
     * Устанавливаем параметры геолокации
     */
    protected void createLocationRequest() {
        // With 10000 and 5000 ms, fixes are requested every 10 s but may be delivered as often as
        // every 5 s.
        mLocationRequest = new LocationRequest();

        // Устанавливаем желаемую частоту получения обновленных координат
        mLocationRequest.setInterval(10000);
        // Устанавливаем самую быструю частоту передачи обновленных координат
        mLocationRequest.setFastestInterval(5000);
        // Устанавливаем приоритет получения обновленных координат
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    /**
     * Обработчики включения/выключения геодокации
     */
    protected void startLocationUpdates() {
        // Either permission is enough here, unlike isGrantedLocationPermission, which needs both.
        // Without either, nothing is requested and the flag stays false, so a later grant or
        // resume can try again.
        if (PackageManager.PERMISSION_GRANTED == ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) ||
                PackageManager.PERMISSION_GRANTED == ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
            mRequestingLocationUpdates = true;
        }
    }

    protected void stopLocationUpdates() {
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
            mRequestingLocationUpdates = false;
        }
    }
}
