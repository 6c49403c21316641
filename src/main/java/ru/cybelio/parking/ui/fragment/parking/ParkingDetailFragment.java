/*
 * Coordinates the map screen's child fragments and panels. Lists arrive through setMapObjects and
 * setZones, are cached here and are forwarded to the DemoFragment whenever it exists, so lists set
 * before the view is built are applied in onViewCreated. Selecting an object puts a new
 * ParkingInfoFragment in the info sheet. Opening payment removes the sheet, fills the payment
 * container and hides the parking button; closing it shows the button again. Actions that need a
 * selection, such as routes and payment, read selectedMapObject.
 */
package ru.cybelio.parking.ui.fragment.parking;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.jetbrains.annotations.Nullable;

import ru.cybelio.parking.R;
import ru.cybelio.parking.components.ParkingApplication;
import ru.cybelio.parking.dataprovider.callbacks.EntityLoadedCallback;
import ru.cybelio.parking.dataprovider.config.ConfigDataProvider;
import ru.cybelio.parking.di.ParkingModule;
import ru.cybelio.parking.di.account.DaggerAccountComponent;
import ru.cybelio.parking.domain.Config;
import ru.cybelio.parking.domain.MapObject;
import ru.cybelio.parking.domain.Storage;
import ru.cybelio.parking.domain.Vehicle;
import ru.cybelio.parking.domain.Zone;
import ru.cybelio.parking.fitcore.mapnavigationapps.MapNavigationProvider;
import ru.cybelio.parking.fitcore.mapnavigationapps.MapNavigationProviderType;
import ru.cybelio.parking.fitcore.mapnavigationapps.MapNavigationService;
import ru.cybelio.parking.services.auth.BasicAuthService;
import ru.cybelio.parking.ui.fragment.BaseUntitledFragment;
import ru.cybelio.parking.ui.fragment.googlemaps.DemoFragment;

/**
 * The map screen inside ParkingFragment: the map (DemoFragment), the info sheet of the selected
 * object, the payment panel over them, and the parking button that opens the panel.
 */
public class ParkingDetailFragment extends BaseUntitledFragment {

    /**
     * The tag lets hideInfoSheet find the current info fragment, which is replaced on every
     * selection.
     */
    private static final String TAG_INFO = "parking_info";

    /**
     * These services are filled by the account component in onCreate and are null before that.
     */
    @Inject
    BasicAuthService authService;
    @Inject
    MapNavigationService mapNavigationService;
    @Inject
    ConfigDataProvider configDataProvider;

    /**
     * Null until onViewCreated finds the restored map fragment or creates one.
     */
    private DemoFragment demoFragment;
    private FloatingActionButton fabParking;
    private View paymentContainer;
    private BottomSheetBehavior<View> infoSheet;

    /**
     * Never null: the field starts as an empty list and the setters turn null into an empty list.
     * resolveIntent searches this list.
     */
    private List<MapObject> mapObjects = new ArrayList<>();
    private List<Zone> zones = new ArrayList<>();
    /**
     * Set by setSelectedMapObject and cleared by unselectMapObject. onClickRoute and the payment
     * panel read it.
     */
    private MapObject selectedMapObject;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection happens in onCreate, so the injected services are ready by the time
        // onCreateView runs.
        DaggerAccountComponent.builder()
                .parkingModule(new ParkingModule(ParkingApplication.getInstance()))
                .parkingComponent(ParkingApplication.getInstance().getParkingComponent())
                .build()
                .inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_parking_detail, container, false);
        fabParking = (FloatingActionButton) view.findViewById(R.id.fab_parking);
        paymentContainer = view.findViewById(R.id.parking_payment_container);
        // The sheet starts hidden and may be hidden by the user, which matches the state with no
        // selection.
        infoSheet = BottomSheetBehavior.from(view.findViewById(R.id.parking_info_container));
        infoSheet.setHideable(true);
        infoSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
        // The click is routed to the activity, which must implement ParkingInfoFragmentListener or
        // the cast throws.
        fabParking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ParkingInfoFragment.ParkingInfoFragmentListener) getActivity()).onPayButtonItemClick();
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After recreation the child manager has already restored the map fragment, so a new one
        // is made only when none is found.
        demoFragment = (DemoFragment) getChildFragmentManager().findFragmentById(R.id.map_container);
        if (demoFragment == null) {
            // The flag is true only on a first creation without saved state.
            demoFragment = DemoFragment.newInstance(savedInstanceState == null);
            getChildFragmentManager().beginTransaction().replace(R.id.map_container, demoFragment).commit();
        }
        // Lists set before the view existed reach the map here.
        demoFragment.setMapObjects(mapObjects);
        demoFragment.setZones(zones);
    }

    public FloatingActionButton getFabParking() {
        return fabParking;
    }

    /**
     * Closes the payment panel, else the info sheet.
     */
    @Override
    public boolean onBackButtonPressed() {
        if (getParkingPaymentContainerVisibility() != View.GONE) {
            hidePaymentFragment();
            return true;
        }
        // Closing the sheet through onClickCloseBehavior also clears the map's selection, not only
        // the sheet.
        if (infoSheet != null && infoSheet.getState() != BottomSheetBehavior.STATE_HIDDEN) {
            onClickCloseBehavior();
            return true;
        }
        // False tells the caller that nothing was closed, so it can go on with its own back
        // handling.
        return false;
    }

    public boolean onBackMapFragment() {
        // Kept apart from onBackButtonPressed so the caller can give the map its own back step.
        // Returns false when there is no map fragment.
        return demoFragment != null && demoFragment.onBackButtonPressed();
    }

    public void setMapObjects(@Nullable List<MapObject> mapObjects) {
        // The given list is kept by reference. The map fragment receives that same list, or the
        // new empty one.
        this.mapObjects = mapObjects != null ? mapObjects : new ArrayList<MapObject>();
        if (demoFragment != null) {
            demoFragment.setMapObjects(this.mapObjects);
        }
    }

    public void setZones(@Nullable List<Zone> zones) {
        this.zones = zones != null ? zones : new ArrayList<Zone>();
        if (demoFragment != null) {
            demoFragment.setZones(this.zones);
        }
    }

    /**
     * Shows the object's info sheet; an object picked outside the map (the list) is also
     * highlighted on it. Null closes the sheet.
     */
    public void setSelectedMapObject(@Nullable MapObject mapObject, boolean switchedToMap) {
        selectedMapObject = mapObject;
        if (mapObject == null) {
            hideInfoSheet();
            return;
        }
        // The info layout variant is chosen by type: 2 for TYPE_PARKOMAT objects, 1 for every
        // other type.
        ParkingInfoFragment infoFragment = ParkingInfoFragment.newInstance(mapObject.getType() == MapObject.TYPE_PARKOMAT ? 2 : 1);
        infoFragment.setMapObject(mapObject);
        // commitNow makes the info fragment present before the sheet collapses into view. Like any
        // commitNow, it throws if state has already been saved.
        getChildFragmentManager().beginTransaction().replace(R.id.parking_info_container, infoFragment, TAG_INFO).commitNow();
        infoSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        // Before onViewCreated there is no map fragment, and no marker is highlighted.
        if (switchedToMap && demoFragment != null) {
            demoFragment.selectMarkerByMapObject(mapObject);
        }
    }

    /**
     * A zone picked in the search opens its payment panel.
     */
    public void setSelectedZone(@Nullable Zone zone, boolean switchedToMap) {
        // A null zone does nothing: an open panel stays open and the selection is unchanged.
        if (zone == null) {
            return;
        }
        // The login check comes before any panel work, so a user who is not logged in only gets a
        // toast.
        if (!authService.isLoggedIn()) {
            showToastWithMessage("Войдите в личный кабинет, чтобы оплатить парковку");
            return;
        }
        ZonePaymentFragment zonePaymentFragment = new ZonePaymentFragment();
        zonePaymentFragment.setZoneObject(zone);
        zonePaymentFragment.setZone(zone);
        showPaymentFragment(zonePaymentFragment);
    }

    /**
     * Clears the selection: the highlighted marker, line or area on the map, and the info sheet.
     */
    public void unselectMapObject() {
        selectedMapObject = null;
        // Map highlights are cleared only when the map fragment exists, but the info sheet is
        // hidden either way.
        if (demoFragment != null) {
            demoFragment.unselectMarker();
            demoFragment.unselectPolyline();
            demoFragment.unselectPolygon();
        }
        hideInfoSheet();
    }

    public void onClickCloseBehavior() {
        if (demoFragment != null) {
            // The map is also told to drop its selected object together with its marker, which
            // unselectMapObject alone does not do.
            demoFragment.unselectMapObjetWithMarker();
        }
        unselectMapObject();
    }

    /**
     * Offers the route apps: the app's own route on the map, and the installed navigation apps.
     */
    public void onClickRoute() {
        // The location is read before the selection check but used only after it. A missing
        // selection ends silently, and a missing location ends with a toast.
        final android.location.Location origin = Storage.getInstance().getLastKnownLocation();
        if (selectedMapObject == null) {
            return;
        }
        if (origin == null) {
            showToastWithMessage("Ваши координаты неизвестны");
            return;
        }
        // Titles and providers share indices, so the dialog's which picks the matching provider.
        final List<MapNavigationProvider> providers = mapNavigationService.getAvailableService();
        String[] titles = new String[providers.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = providers.get(i).getTitle();
        }
        new AlertDialog.Builder(getActivity())
                .setTitle("Построить маршрут")
                .setItems(titles, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // origin is the location read when the dialog opened, not at the moment of
                        // the click.
                        buildRoute(providers.get(which).getType(), origin);
                    }
                })
                .show();
    }

    /**
     * The three named external provider types each get a URI that carries only the destination.
     * Any other type draws the route in the map fragment, from origin to a Location built from the
     * object's centre.
     */
    private void buildRoute(int providerType, android.location.Location origin) {
        double lat = selectedMapObject.getCenter().getLatitude();
        double lng = selectedMapObject.getCenter().getLongitude();
        String uri;
        switch (providerType) {
            case MapNavigationProviderType.GOOGLE_MAPS:
                uri = "google.navigation:q=" + lat + "," + lng;
                break;
            case MapNavigationProviderType.YANDEX_MAPS:
                uri = "yandexmaps://maps.yandex.ru/?rtext=~" + lat + "," + lng + "&rtt=auto";
                break;
            case MapNavigationProviderType.YANDEX_NAVI:
                uri = "yandexnavi://build_route_on_map?lat_to=" + lat + "&lon_to=" + lng;
                break;
            default:
                android.location.Location destination = new android.location.Location("");
                destination.setLatitude(lat);
                destination.setLongitude(lng);
                demoFragment.showDirections(origin, destination);
                // Returns before the intent step, because the route drawn in the app needs no
                // external activity.
                return;
        }
        try {
            // ACTION_VIEW is resolved by the URI's scheme. When no installed app handles it, the
            // ActivityNotFoundException becomes a toast.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
        } catch (ActivityNotFoundException e) {
            showToastWithMessage("Приложение для построения маршрута не найдено");
        }
    }

    public void setHeightCollapsed(int height) {
        // The peek height is the visible part of the collapsed sheet, in pixels.
        infoSheet.setPeekHeight(height);
    }

    public void setHeightExpanded(int height) {
        // The expanded height is set on the container's layout params, so the sheet expands to
        // that height.
        View sheet = getView().findViewById(R.id.parking_info_container);
        ViewGroup.LayoutParams params = sheet.getLayoutParams();
        params.height = height;
        sheet.setLayoutParams(params);
    }

    /**
     * Opens the payment panel of the selected object: the gated panel for a gated zone when the
     * config offers gated payment, the street panel otherwise. False closes the panel. A driver
     * card's serial number (read by NFC) opens only a gated parking's panel, given that number.
     */
    public void showParkingPaymentPanelOnClick(boolean show, final String serialNumber) {
        // Closing the panel needs neither a selection nor a login.
        if (!show) {
            hidePaymentFragment();
            return;
        }
        if (selectedMapObject == null) {
            showToastWithMessage("Выберите парковку на карте");
            return;
        }
        if (!authService.isLoggedIn()) {
            showToastWithMessage("Войдите в личный кабинет, чтобы оплатить парковку");
            return;
        }
        // Copied into a final local so the callback uses the object selected at the click, even if
        // the selection changes before the config loads.
        final MapObject mapObject = selectedMapObject;
        configDataProvider.getLocalConfig(new EntityLoadedCallback<Config>() {
            @Override
            public void onCompletion(Config config) {
                // Gated needs all of these: a valid zone of the gated type, a loaded config, its
                // features object and the gated-payment flag. A null config just leads to the
                // street panel.
                boolean gated = mapObject.hasValidZone() && Zone.TYPE_GATED.equals(mapObject.getZone().getType())
                        && config != null && config.getFeatures() != null && config.getFeatures().isGatedParkingPayment();
                // With a serial number, a non-gated object opens nothing and shows no message.
                if (serialNumber != null && !gated) {
                    return;
                }
                BaseParkingInfoFragment panel = gated ? new ParkingGatedPaymentFragment() : new ParkingPaymentFragment();
                panel.setMapObject(mapObject);
                // resolveIntent passes null here, and the panel receives it as it is.
                panel.setSerialNumber(serialNumber);
                showPaymentFragment(panel);
            }

            @Override
            public void onError(Error error) {
                // A config error ends the flow with a toast of the error's message.
                showToastWithMessage(error.getMessage());
            }
        });
    }

    public int getParkingPaymentContainerVisibility() {
        // GONE marks the closed state for the back handler, and any other visibility counts as
        // open.
        return paymentContainer.getVisibility();
    }

    public void hidePaymentFragment() {
        Fragment panel = getChildFragmentManager().findFragmentById(R.id.parking_payment_container);
        if (panel != null) {
            // commitAllowingStateLoss lets the panel close even after state has been saved, at the
            // cost of the removal being lost on restore.
            getChildFragmentManager().beginTransaction().remove(panel).commitAllowingStateLoss();
        }
        // The container and the button are toggled even when no panel was found, so the screen
        // always ends in the closed state.
        paymentContainer.setVisibility(View.GONE);
        fabParking.setVisibility(View.VISIBLE);
    }

    public void onUserVehicleSpecified(Vehicle vehicle) {
        Fragment panel = getChildFragmentManager().findFragmentById(R.id.parking_payment_container);
        // Only the two panel types that take a vehicle receive it. With any other panel, or none,
        // the vehicle is dropped.
        if (panel instanceof ParkingPaymentFragment) {
            ((ParkingPaymentFragment) panel).onUserVehicleSpecified(vehicle);
        } else if (panel instanceof ZonePaymentFragment) {
            ((ZonePaymentFragment) panel).onUserVehicleSpecified(vehicle);
        }
    }

    /**
     * A beacon notification names a parking: it is selected and its payment panel opened.
     */
    public void resolveIntent(Intent intent) {
        // A missing extra gives -1. Objects must already be loaded through setMapObjects, and if
        // no cached object has the id, nothing happens.
        int parkingId = intent.getIntExtra("EXTRA_BEACON_NOTIFICATION", -1);
        for (MapObject mapObject : mapObjects) {
            if (mapObject.getParkingId() == parkingId) {
                // true highlights the marker as for a selection made off the map. The payment
                // panel opened next removes the sheet that was just filled.
                setSelectedMapObject(mapObject, true);
                showParkingPaymentPanelOnClick(true, null);
                return;
            }
        }
    }

    public void setMyLocationEnabled() {
        // These delegates assume onViewCreated has already set demoFragment.
        demoFragment.setMyLocationEnabled();
    }

    public void setMapCenterCoordinates(double latitude, double longitude) {
        demoFragment.animateMapToCoordinates(latitude, longitude, DemoFragment.ZOOM_LEVEL_FOR_SELECTED_MAP_OBJECT);
    }

    public void setTabSelected(int tabSelected) {
        demoFragment.setTabSelected(tabSelected);
    }

    public void showDialogChangeCity() {
        demoFragment.showDialogSelectCity();
    }

    /**
     * The pay button of the selected object; the price is its spoken label.
     */
    public void setPayButtonPrice(String price) {
        // Only the accessibility description changes, so screen readers speak the price but the
        // button shows no text.
        fabParking.setContentDescription("Оплатить парковку " + price);
    }

    private void showPaymentFragment(Fragment panel) {
        // The info sheet is removed first, so the sheet and a payment panel are never open
        // together.
        hideInfoSheet();
        // replace drops any earlier panel, so the container holds at most one panel.
        getChildFragmentManager().beginTransaction().replace(R.id.parking_payment_container, panel).commitAllowingStateLoss();
        paymentContainer.setVisibility(View.VISIBLE);
        fabParking.setVisibility(View.GONE);
    }

    private void hideInfoSheet() {
        Fragment info = getChildFragmentManager().findFragmentByTag(TAG_INFO);
        if (info != null) {
            getChildFragmentManager().beginTransaction().remove(info).commitAllowingStateLoss();
        }
        // infoSheet is null until onCreateView runs. The fragment removal above works without it.
        if (infoSheet != null) {
            infoSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
    }
}
