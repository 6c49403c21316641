/*
 * Hosts the parking screen as two child fragments, a map and detail fragment and a list fragment,
 * and tracks which one is active in an int state. Each onStart asks the presenter for map objects,
 * zones and, when logged in, the account. The loaded lists come back through mapObjectLoaded and
 * zoneObectLoaded, are stored in fields, and updateContentUI pushes them into the visible child.
 * The child references are set in onActivityCreated by setupContentFragments, so updateContentUI
 * and the methods that use the detail fragment without a null check need that step to have run.
 * Most public methods forward to the detail fragment.
 */
package ru.cybelio.parking.ui.fragment.parking;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.Predicate;

import ru.cybelio.parking.R;
import ru.cybelio.parking.components.ParkingApplication;
import ru.cybelio.parking.di.ParkingModule;
import ru.cybelio.parking.di.parking.DaggerParkingFragmentComponent;
import ru.cybelio.parking.di.parking.ParkingFragmentComponent;
import ru.cybelio.parking.domain.Config;
import ru.cybelio.parking.domain.MapObject;
import ru.cybelio.parking.domain.PageBlock;
import ru.cybelio.parking.domain.PersonalInfo;
import ru.cybelio.parking.domain.Storage;
import ru.cybelio.parking.domain.Vehicle;
import ru.cybelio.parking.domain.Zone;
import ru.cybelio.parking.services.applicationupdate.ApplicationUpdateService;
import ru.cybelio.parking.ui.PageBlockView;
import ru.cybelio.parking.ui.fragment.BaseMvpFragment;
import ru.cybelio.parking.ui.presenter.parking.ParkingPresenter;

public class ParkingFragment extends BaseMvpFragment<ParkingPresenter.View, ParkingPresenter> implements ParkingPresenter.View {

    /**
     * STATE_SEARCH does not change which child is shown, because updateContentUI has no branch for
     * it; it only changes back-button handling and the status bar colour.
     */
    public static final int STATE_MAP = 0;
    public static final int STATE_LIST = 1;
    public static final int STATE_SEARCH = 2;

    private ParkingDetailFragment parkingDetailFragment;
    private ParkingListFragment parkingListFragment;
    private ParkingFragmentComponent parkingFragmentComponent;

    private PageBlockView pageBlockView;

    /**
     * Reset to STATE_MAP by setupContentFragments, so a list state is not kept when the view is
     * rebuilt.
     */
    private int state = STATE_MAP;

    private static final String KEY_MAP_OBJECTS = "KEY_MAP_OBJECTS";
    /**
     * May be null until the presenter delivers data, and is passed on as null in that case;
     * restored in onCreate only when the saved bundle contains KEY_MAP_OBJECTS.
     */
    private List<MapObject> mapObjects;
    /**
     * Set only through setZoneObjects; it is not read from the saved bundle.
     */
    private List<Zone> zones;

    @Inject
    ApplicationUpdateService applicationUpdateService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this flag the host does not call onCreateOptionsMenu or onOptionsItemSelected on
        // this fragment.
        setHasOptionsMenu(true);

        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(KEY_MAP_OBJECTS)) {
                mapObjects = savedInstanceState.getParcelableArrayList(KEY_MAP_OBJECTS);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_parking, container, false);
        pageBlockView = (PageBlockView)view.findViewById(R.id.page_block_view);
        // The close click is handed to the presenter, which can answer through hidePageBlock.
        pageBlockView.setListener(new PageBlockView.OnClickListener() {
            @Override
            public void onCloseClick() {
                presenter.onClosePageBlockClick();
            }
        });

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the view exists, so presenter callbacks that touch pageBlockView find it set.
        presenter.init();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The update service gets the activity as its context before it checks for an update and
        // may show a dialog.
        applicationUpdateService.setContext(getActivity());
        applicationUpdateService.checkUpdateAndShowDialog();
        // Done here rather than in onCreateView because the child fragment manager adds the
        // children into containers from the inflated layout.
        setupContentFragments();
    }

    @Override
    public void onStart() {
        super.onStart();

        // The account is requested only for a logged-in user, but map objects and zones are
        // reloaded on every start.
        if(presenter.isLoggedIn()) {
            loadPersonalInfo();
        }

        loadMapObjects();
        loadZoneObjects();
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
    }

    @Override
    public String fragmentTitle() {
        return "Парковки";
    }

    @Override
    @ColorRes
    public int getDesiredStatusBarColorResource() {
        int desiredColorResource;

        // On the map the detail fragment picks the colour; in list or search state, or before the
        // detail fragment exists, the base class colour is used.
        switch (state) {
            case STATE_MAP:
                if (parkingDetailFragment != null) {
                    desiredColorResource = parkingDetailFragment.getDesiredStatusBarColorResource();
                    break;
                }
                // no detail fragment yet: fall through to the default colour
            default:
                desiredColorResource = super.getDesiredStatusBarColorResource();
                break;
        }

        return desiredColorResource;
    }

    @Override
    public boolean onBackButtonPressed() {
        boolean handled = false;
        // In list state nothing is handled and false is returned, so the caller applies its own
        // back behaviour.
        switch (state) {
            case STATE_MAP:
                if (parkingDetailFragment != null) {
                    // The parking button is made visible before the detail fragment decides
                    // whether it consumed the back press.
                    FloatingActionButton fabParking = parkingDetailFragment.getFabParking();
                    if (fabParking != null) {
                        fabParking.setVisibility(View.VISIBLE);
                    }
                    handled = parkingDetailFragment.onBackButtonPressed();
                }
                break;

            case STATE_SEARCH:
                if (parkingDetailFragment != null) {
                    handled = parkingDetailFragment.onBackMapFragment();
                }
                break;
        }
        return handled;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    private void setupContentFragments() {
        // Children kept by the fragment manager across recreation are reused; a new one is added
        // only when none is found, so duplicates are not stacked.
        parkingDetailFragment = (ParkingDetailFragment)getChildFragmentManager().findFragmentById(R.id.parking_detail_container);
        if (parkingDetailFragment == null) {
            parkingDetailFragment = new ParkingDetailFragment();
            getChildFragmentManager().beginTransaction().replace(R.id.parking_detail_container, parkingDetailFragment).commit();
        }
        parkingListFragment = (ParkingListFragment)getChildFragmentManager().findFragmentById(R.id.parking_list_container);
        if (parkingListFragment == null) {
            parkingListFragment = new ParkingListFragment();
            getChildFragmentManager().beginTransaction().replace(R.id.parking_list_container, parkingListFragment).commit();
        }

        state = STATE_MAP;
        updateContentUI();
    }

    private void updateContentUI() {
        // Only STATE_MAP and STATE_LIST are handled here; in STATE_SEARCH this method changes
        // nothing.
        if (state == STATE_MAP) {
            // commitAllowingStateLoss lets this branch run after the state has been saved without
            // throwing, while the list branch's commit throws in that case.
            getChildFragmentManager().beginTransaction().show(parkingDetailFragment).hide(parkingListFragment).commitAllowingStateLoss();
            // The map has its own search bar; the list's search and map button are in the toolbar.
            activityAdapter.getAppActionBar().hide();
            // Both lists are handed over as they are, including null when nothing has loaded yet.
            parkingDetailFragment.setMapObjects(mapObjects);
            parkingDetailFragment.setZones(zones);
        } else if (state == STATE_LIST) {
            getChildFragmentManager().beginTransaction().show(parkingListFragment).hide(parkingDetailFragment).commit();
            activityAdapter.getAppActionBar().show();
            // The list child gets a new filtered and sorted copy on each call, never the stored
            // list itself.
            parkingListFragment.setParkingList(getParkingObjects(mapObjects));
        }
    }

    @Nullable
    private static List<MapObject> getParkingObjects(List<MapObject> mapObjects) {
        List<MapObject> parkingObjects;
        if (mapObjects == null) {
            parkingObjects = null;
        } else {
            // filter parking objects only
            parkingObjects = new ArrayList<>(mapObjects);
            CollectionUtils.filter(parkingObjects, new Predicate<MapObject>() {
                @Override
                public boolean evaluate(MapObject object) {
                    return object.getType() == MapObject.TYPE_PARKING;
                }
            });

            // sort by distance to current location
            Location location = Storage.getInstance().getLastKnownLocation();
            if (location != null) {
                Collections.sort(parkingObjects, new Comparator<MapObject>() {
                    @Override
                    public int compare(MapObject lhs, MapObject rhs) {
                        Double lDist = lhs.getDistanceToCurrentLocation();
                        Double rDist = rhs.getDistanceToCurrentLocation();

                        int result;
                        if (lDist != null && rDist != null) {
                            // Distances are compared by value, so nearer objects come first.
                            result = Double.compare(lDist, rDist);
                        } else {
                            // Objects with no distance go after those with one, and two missing
                            // distances compare equal. For distances 300.0, null and 120.0 the
                            // order becomes 120.0, 300.0, null.
                            result = (lDist == null) ? (rDist == null ? 0 : +1) : -1;
                        }
                        return result;
                    }
                });
            }
        }
        return parkingObjects;
    }

    public void setMyLocationEnabled() {
        if (parkingDetailFragment != null)
            parkingDetailFragment.setMyLocationEnabled();
    }

    public void unselectMapObject() {
        parkingDetailFragment.unselectMapObject();
    }

    public void onClickCloseBehavior(){
        parkingDetailFragment.onClickCloseBehavior();
    }

    public void setSelectedMapObject(@Nullable MapObject mapObject) {
        // The flag is true only when the call had to switch back to the map from list or search,
        // so the detail fragment can tell that case apart.
        boolean mapObjectSelected = false;

        if (state != STATE_MAP) {
            mapObjectSelected = true;
            state = STATE_MAP;
            updateContentUI();
        }

        Log.d("parkingInfoFragment","setselectedMapObject  setSelectedMapObject");
        // Unlike setSelectedZone, there is no null check on the detail fragment here.
        parkingDetailFragment.setSelectedMapObject(mapObject, mapObjectSelected);
    }

    public void setSelectedZone(@Nullable Zone zone) {
        boolean zoneSelected = false;

        if (state != STATE_MAP) {
            zoneSelected = true;
            state = STATE_MAP;
            updateContentUI();
        }
        if (parkingDetailFragment != null) {
            parkingDetailFragment.setSelectedZone(zone, zoneSelected);
        }
    }

    public void onClickRoute() {
        if (parkingDetailFragment != null) {
            parkingDetailFragment.onClickRoute();
        }
    }

    public void setHeightCollapsed(int height) {
        if (parkingDetailFragment != null) {
            parkingDetailFragment.setHeightCollapsed(height);
        }
    }

    public void setHeightExtended(int height) {
        if (parkingDetailFragment != null) {
            parkingDetailFragment.setHeightExpanded(height);
        }
    }

    public void showParkingPaymentPanelUI(String serialNumber) {
        if (parkingDetailFragment != null) {
            parkingDetailFragment.showParkingPaymentPanelOnClick(true, serialNumber);
        }
    }

    public void showParkingList(){
        state = STATE_LIST;
        updateContentUI();
    }

    public void showParkingMap(){
        state = STATE_MAP;
        updateContentUI();
    }

    public void showDialogChangeCity(){
        if (parkingDetailFragment != null) {
            parkingDetailFragment.showDialogChangeCity();
        }
    }

    public void openSearchMap(){
        // Only the state changes; no child is shown or hidden.
        state = STATE_SEARCH;
    }

    public void closeSearchMap(){
        state = STATE_MAP;
    }

    public void setMapCenterCoordinates(double latitude, double longitude){
        state = STATE_MAP;
        updateContentUI();
        parkingDetailFragment.setMapCenterCoordinates(latitude, longitude);
    }

    public void onUserVehicleSpecified(Vehicle vehicle) {
        // In list or search state the vehicle is not passed on.
        if (state == STATE_MAP) {
            if (parkingDetailFragment != null) {
                parkingDetailFragment.onUserVehicleSpecified(vehicle);
            }
        }
    }

    public void resolveIntent(Intent intent) {
        // The intent is forwarded only while the payment container is GONE; otherwise it is
        // dropped.
        if (parkingDetailFragment != null && parkingDetailFragment.getParkingPaymentContainerVisibility() == View.GONE) {
            parkingDetailFragment.resolveIntent(intent);
        }
    }

    public void hidePaymentFragment() {
        parkingDetailFragment.hidePaymentFragment();
    }

    public void setMapObjects(List<MapObject> mapObjects) {
        this.mapObjects = mapObjects;
        // This triggers updateContentUI, which dereferences both child fragments, so it must not
        // run before setupContentFragments.
        updateContentUI();
    }

    public void setZoneObjects(List<Zone> zones) {
        this.zones = zones;
        updateContentUI();
    }

    public void setTabSelected(int tabSelected) {
        parkingDetailFragment.setTabSelected(tabSelected);
    }

    @Override
    public void accountLoaded(PersonalInfo personalInfo) {
    }

    @Override
    public void mapObjectLoaded(List<MapObject> mapObjectList) {
        setMapObjects(mapObjectList);
    }

    @Override
    public void zoneObectLoaded(List<Zone> zoneList) {
        setZoneObjects(zoneList);
    }

    @Override
    public void configLoaded(Config config) {
    }

    @Override
    public void showPageBlock(PageBlock pageBlock) {
        pageBlockView.setVisibility(View.VISIBLE);
        // The view is made visible before its content is set from the page block.
        pageBlockView.setContent(pageBlock.getContent());
    }

    @Override
    public void hidePageBlock() {
        pageBlockView.setVisibility(View.GONE);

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

    private void loadPersonalInfo() {
        presenter.getAccount();
    }

    private void loadMapObjects() {
        presenter.getMapObjects();
    }

    private void loadZoneObjects() {
        presenter.getZoneObjects();
    }

    @Override
    protected void injectDependencies() {
        // createPresenter reads the component built here, so injection has to come before
        // presenter creation; inject also fills applicationUpdateService.
        parkingFragmentComponent = DaggerParkingFragmentComponent.builder()
                .parkingModule(new ParkingModule(ParkingApplication.getInstance()))
                .parkingComponent(ParkingApplication.getInstance().getParkingComponent())
                .build();

        parkingFragmentComponent.inject(this);
    }

    @Override
    protected ParkingPresenter createPresenter() {
        return this.parkingFragmentComponent.presenter();
    }
}
