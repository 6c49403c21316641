/*
 * Shows parking objects and city zones on a Google map and drives a tabbed search box for zones,
 * parking addresses and favorites. The presenter pushes data in through mapObjectsLoaded,
 * zonesLoaded and favoriteMapObjectsLoaded. Those callbacks fill the localZone, localParking and
 * liked result lists, and setupMapObjects diffs mapObjects by id into markers, polylines and
 * polygons. Marker, line and polygon clicks share one selection model: mSelectedMarker,
 * mSelectedPolyLine and mSelectedPolygon are kept in step through matching map object ids, and the
 * host activity is told through the listener interfaces taken in onAttach. setUpMap installs the
 * click and camera listeners before calling presenter.onMapReady, and the search box is rebuilt on
 * every onStart.
 */
package ru.cybelio.parking.ui.fragment.googlemaps;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.Predicate;
import org.jetbrains.annotations.NotNull;

import ru.zalvizo.search.persistentsearch.SearchBox;
import ru.zalvizo.search.persistentsearch.SearchResult;
import ru.cybelio.parking.R;
import ru.cybelio.parking.components.ParkingApplication;
import ru.cybelio.parking.config.ParkingConfig;
import ru.cybelio.parking.di.ParkingModule;
import ru.cybelio.parking.di.parking.DaggerParkingMapComponent;
import ru.cybelio.parking.di.parking.ParkingMapComponent;
import ru.cybelio.parking.domain.City;
import ru.cybelio.parking.domain.Config;
import ru.cybelio.parking.domain.Location;
import ru.cybelio.parking.domain.MapObject;
import ru.cybelio.parking.domain.Zone;
import ru.cybelio.parking.fitcore.maps.googlemaps.androidmapsextensions.ClusteringSettings;
import ru.cybelio.parking.fitcore.maps.googlemaps.androidmapsextensions.GoogleMap;
import ru.cybelio.parking.fitcore.maps.googlemaps.androidmapsextensions.Marker;
import ru.cybelio.parking.fitcore.maps.googlemaps.androidmapsextensions.MarkerOptions;
import ru.cybelio.parking.fitcore.maps.googlemaps.androidmapsextensions.Polygon;
import ru.cybelio.parking.fitcore.maps.googlemaps.androidmapsextensions.PolygonOptions;
import ru.cybelio.parking.fitcore.maps.googlemaps.androidmapsextensions.Polyline;
import ru.cybelio.parking.fitcore.maps.googlemaps.androidmapsextensions.PolylineOptions;
import ru.cybelio.parking.services.geolocation.DirectionCallback;
import ru.cybelio.parking.services.geolocation.GoogleDirectionObject;
import ru.cybelio.parking.services.geolocation.GoogleDirectionsService;
import ru.cybelio.parking.ui.ParkingClusterOptionsProvider;
import ru.cybelio.parking.ui.activity.ChoiseCityActivity;
import ru.cybelio.parking.ui.fragment.parking.MapObjectSelectionListener;
import ru.cybelio.parking.ui.fragment.parking.ParkingDetailFragment;
import ru.cybelio.parking.ui.fragment.parking.SearchState;
import ru.cybelio.parking.ui.fragment.parking.ZoneObjectSelectionListener;
import ru.cybelio.parking.ui.presenter.parking.ParkingMapPresenter;
import ru.cybelio.parking.ui.theme.ThemeUtil;
import ru.cybelio.parking.util.ImageColorFilter;

/**
 * Acts as the presenter's view. The presenter calls back into configLoaded, the load callbacks,
 * showCenterMap and showDirections, and the fragment calls presenter methods to request data,
 * remove favorites and center the map.
 */
public class DemoFragment extends MapExtBaseFragment implements ParkingMapPresenter.View {

    /**
     * Camera zoom levels. INITIAL_ZOOM_LEVEL is used when centering on the user or the single
     * configured city, and CITY_ZOOM_LEVEL when switching between two cities with the radio
     * buttons.
     */
    private static final int INITIAL_ZOOM_LEVEL = 15;
    private static final int CITY_ZOOM_LEVEL = 13;
    public static final int ZOOM_LEVEL_FOR_SELECTED_MAP_OBJECT = 17;


    /**
     * Cluster grid sizes selected by index in updateClustering. Only indexes 0 to 4 are valid, and
     * this file always passes 4, which gives a size of 96.
     */
    private static final double[] CLUSTER_SIZES = new double[]{180, 160, 144, 120, 96};
    SearchBox search;
    private SegmentedGroup segmentedGroup;
    private RadioButton radioButtonCityOne;
    private RadioButton radioButtonCityTwo;
    /**
     * Read once from the "newInstance" argument. It gates the city camera animations in
     * configLoaded and in the radio button listeners.
     */
    private boolean setUpMap;
    /**
     * Map object currently chosen by tap, search or nearest-parking lookup. A non-null value makes
     * the menu and search-open handlers tell the activity to close its detail view.
     */
    private MapObject mapObjectSelect;
    private View btnMyLocation;
    private View btnFindNearestParking;

    // Dialog selecting City

    private LatLng latLngCity;
    /**
     * Default message for alertDialogSelectCity. It is applied once in onCreateView, when the
     * dialog is built.
     */
    final SpannableString textDialog = new SpannableString(
            "Хотите выбрать другой город?\n" +
                    "Для выбора другого города вы будете автоматически перенаправлены " +
                    "на страницу входа в приложение."
    );
    /**
     * Built once per view creation. The showDialogSelectCity overloads only call show on it if it
     * is not already visible.
     */
    AlertDialog alertDialogSelectCity;

    // Dialog removing from favorites

    private AlertDialog alertDialog;

    // Dialog end

    // Current search

    List<MapObject> mapObjects;
    /**
     * Map objects that markers were last built from. setupMapObjects compares the new list against
     * it by id to decide which markers to add or remove.
     */
    List<MapObject> oldMapObjects = new ArrayList<>();
    List<MapObject> favoriteMapObejct = new ArrayList<>();

    /**
     * Map objects are keyed by their id, the same id used by map.getMarkerById, getPolylineById
     * and getPolygonById to find companion shapes.
     */
    Map<String, Marker> mapObjectMarkersHash = new HashMap<>();
    Map<String, Polygon> mapObjectPolygonHash = new HashMap<>();
    Map<String, Polyline> mapObjectPolylineHash = new HashMap<>();
    /**
     * Highlight polygon for a zone picked from the search icons. It is removed before a new one is
     * drawn and whenever the map background is tapped.
     */
    private Polygon zonePoligon;
    /**
     * Map objects backing the favorites tab. A favorites result click is only handled while this
     * list is non-empty.
     */
    List<MapObject> likedMapObjects = new ArrayList<>();
    List<Zone> zones;

    /**
     * Search box depth used by onBackButtonPressed: keyboard, then full, then closed.
     */
    private static final int STATE_SEARCH = 0;
    private static final int STATE_SEARCH_FULL = 1;
    private static final int STATE_SEARCH_KEYBOARD = 2;

    /**
     * Current selection for each shape kind. setIcon, setLine and setPlane recolor whichever
     * object these fields hold, so they must be set before those methods are called.
     */
    private Marker mSelectedMarker;
    private Polyline mSelectedPolyLine;
    private Polygon mSelectedPolygon;

    @Inject
    GoogleDirectionsService googleDirectionsService;
    @Inject
    ParkingConfig parkingConfig;
    private ParkingMapComponent parkingMapComponent;

    private Polyline directionPolyline;
    /**
     * Cached search entries per tab: zones, parking addresses and favorites. They are rebuilt by
     * the presenter load callbacks and copied into currentSearchResultList when a tab is shown.
     */
    List<SearchResult> localZone = new ArrayList<>();
    List<SearchResult> localParking = new ArrayList<>();
    List<SearchResult> liked = new ArrayList<>();
    /**
     * The list handed to search.setSearchables. It is cleared and refilled from one of the cached
     * lists each time the tab or the data changes.
     */
    List<SearchResult> currentSearchResultList = new ArrayList<>();

    private MapObjectSelectionListener mapObjectSelectionListener;
    private ZoneObjectSelectionListener zoneObjectSelectionListener;

    private SearchBoxListener searchBoxListener;

    private SearchState searchStateListener;
    private View btnTraffic;
    /**
     * Starts at STATE_SEARCH in initSearchBox and is set to STATE_SEARCH_KEYBOARD on every tab
     * click and at the end of initSearchBox.
     */
    private int state;
    private int layoutId;

    /**
     * Zero-based tab index: 0 zones, 1 parking, 2 favorites. SearchBox tab clicks report 1 to 3,
     * and the tab listener shifts them down by one.
     */
    int tabSelected = 0;

    /**
     * Passes the flag through arguments so it survives fragment recreation by the framework.
     * initialize reads it into setUpMap.
     */
    public static DemoFragment newInstance(boolean state) {
        DemoFragment demoFragment = new DemoFragment();
        Bundle argumentsBundle = new Bundle();
        argumentsBundle.putBoolean("newInstance", state);
        demoFragment.setArguments(argumentsBundle);
        return demoFragment;
    }


    String searchTitle;

    /**
     * Clearing the arguments after reading means a later onCreateView on the same instance reads
     * the default false. Camera jumps to the city therefore happen only for the first view
     * created.
     */
    private void initialize() {
        setUpMap = getArguments().getBoolean("newInstance", false);
        getArguments().clear();
    }

    /**
     * Value 1 hides the nearest-parking button, and value 2 shows it with the directions icon. Any
     * other value is stored but changes no view.
     */
    public void showInfoFragment(int idView) {
        layoutId = idView;
        if (layoutId == 1) {
            btnFindNearestParking.setVisibility(View.GONE);
        } else if (layoutId == 2) {
            btnFindNearestParking.setVisibility(View.VISIBLE);
            ((ImageView) btnFindNearestParking).setImageDrawable(getResources().getDrawable(R.drawable.ic_btn_directions));

        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run before any configLoaded callback so that setUpMap holds the argument value.
        initialize();

        View view = inflater.inflate(R.layout.fragment_maps, container, false);

        segmentedGroup = (SegmentedGroup) view.findViewById(R.id.segmented_group_city_switch);
        radioButtonCityOne = (RadioButton) view.findViewById(R.id.radio_button_city_one);
        radioButtonCityTwo = (RadioButton) view.findViewById(R.id.radio_button_city_two);
        btnMyLocation = view.findViewById(R.id.btn_my_location);
        btnFindNearestParking = view.findViewById(R.id.btn_find_nearest_parking);
        // Opening the list is delegated to the activity. zoneObjectSelectionListener is set in
        // onAttach, which runs before the view exists.
        view.findViewById(R.id.btn_parking_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zoneObjectSelectionListener.onClickTitle();
            }
        });
        btnTraffic = view.findViewById(R.id.traffic_button);
        Drawable traffic = getResources().getDrawable(R.drawable.ic_btn_traffic);
        btnTraffic.setBackgroundDrawable(traffic);
           search = (SearchBox) view.findViewById(R.id.searchbox);
        // Setting a click listener makes the root view clickable, so taps on empty parts of the
        // fragment are consumed here.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {

            }
        });

        // dialog create
        alertDialogSelectCity = new AlertDialog.Builder(getContext())
                .setMessage(textDialog)
                .setPositiveButton("ДА", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Sign-out runs first, then the city chooser starts, then the current
                        // activity is finished so the user cannot navigate back into it.
                        presenter.onSignOut();
                        openChoiceCityActivity();
                        getActivity().finish();
                    }
                })
                .setNegativeButton("НЕТ", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .create();
        // dialog create end
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        btnMyLocation.setOnClickListener(btnMyLocationClickListener);
        btnTraffic.setOnClickListener(btnTrafficClickListener);
        btnFindNearestParking.setOnClickListener(btnFindNearestParkingClickListener);


    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement all four listener interfaces. Whichever cast fails, the
        // rethrown message names MapObjectSelectionListener.
        try {
            mapObjectSelectionListener = (MapObjectSelectionListener) activity;
            zoneObjectSelectionListener = (ZoneObjectSelectionListener) activity;
            searchBoxListener = (SearchBoxListener)activity;
            searchStateListener = (SearchState)activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement " + MapObjectSelectionListener.class.getName());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // selectMapObject checks this listener for null, so clearing it stops selection callbacks
        // after detach.
        mapObjectSelectionListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((AppCompatActivity)getActivity()).getSupportActionBar().hide();
        // The fragment must be a child of ParkingDetailFragment. Its floating button is
        // re-anchored to anchorBottom and shown again each time the map resumes.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) ((ParkingDetailFragment)getParentFragment()).getFabParking().getLayoutParams();
        params.setAnchorId(R.id.anchorBottom);
        ((ParkingDetailFragment)getParentFragment()).getFabParking().setLayoutParams(params);
        ((ParkingDetailFragment)getParentFragment()).getFabParking().setVisibility(View.VISIBLE);
        btnTraffic.setVisibility(View.VISIBLE);
        btnMyLocation.setVisibility(View.VISIBLE);

    }

    @Override
    public void onStart() {
        super.onStart();
        ((AppCompatActivity)getActivity()).getSupportActionBar().hide();
        // Requests all three data sets and then rebuilds the search box. The results arrive
        // through the load callbacks and fill the cached lists that the tabs read.
        presenter.getZones();
        presenter.getFavoriteMapObejcts();
        presenter.getMapObjects();
        initSearchBox();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("setUpMap", false);
    }

    @Override
    public String fragmentTitle() {
        return null;
    }

    //select map object

    private void selectMapObject(MapObject mapObject)
    {
        // Records the selection locally and forwards it, including null, to the activity when a
        // listener is attached.
        mapObjectSelect = mapObject;
        if (mapObjectSelectionListener != null) {
            mapObjectSelectionListener.onMapObjectSelected(mapObject);
        }
    }

    public void animateMapToCoordinates(double latitude, double longitude, int zoomLevel) {
        if (map != null) {
            LatLng location = new LatLng(latitude, longitude);
            float zoom = (float) zoomLevel;

            Log.d("GeolocationIssue", "animateMapToCoordinates: lat = " + latitude + ", lng = " + longitude);
            // The 10 ms duration makes this effectively an immediate jump. Nothing happens while
            // the map is not ready.
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(location, zoom), 10, null);
        }
    }

    public void setMyLocationEnabled() {
        // Both fine and coarse location must be granted. Only then is the my-location layer
        // enabled and the presenter asked to center the map.
        if (map != null && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                ) {
            Log.d("GeolocationIssue", "setMyLocationEnabled");
            map.setMyLocationEnabled(true);

            presenter.onBtnCenterMapClicked();
        }
    }


    @Override
    protected void setUpMap() {
        // The built-in toolbar, compass and my-location button are turned off, and btnMyLocation
        // and btnTraffic take their place.
        map.getUiSettings().setMapToolbarEnabled(false);
        map.getUiSettings().setCompassEnabled(false);
        map.getUiSettings().setMyLocationButtonEnabled(false);

        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            Log.d("GeolocationIssue", "setUpMap locationEnabled: ");
            map.setMyLocationEnabled(true);
        }
        map.setTrafficEnabled(false);


        presenter.getConfig();
        // Starts with clustering on at size 96. The camera listener below switches it off from
        // zoom 16 upward.
        updateClustering(4, true);

        map.setOnPolylineClickListener(new GoogleMap.OnPolylineClickListener() {

            @Override
            public boolean onPolylineClick(Polyline polyline) {
                // A shape tap while the search field has focus first closes the search so that the
                // selection is visible.
                boolean bRet = getParkingSearchFocus();
                if(bRet){
                    search.closeSearchBack();
                }
                if (polyline != null && polyline.getData() != null) {

                    // Any previous line or polygon selection is cleared first, so a tap always
                    // starts a fresh selection.
                    if (mSelectedPolyLine != null) {
                        unselectMapObjetWithPolyline();
                    } if (mSelectedPolygon != null) {
                        unselectMapObjetWithPolygon();
                    }

                    MapObject mapObject = null;
                    // Selects the tapped line and reports its MapObject. The returned polyline is
                    // mSelectedPolyLine, which is null if the toggle turned the selection off.
                    Polyline polylineRet = selectMapObjectByPolyline(polyline);
                    if (polylineRet != null) {
                        mapObject = (MapObject) polylineRet.getData();
                    }
                    if (mapObject != null) {
                        // The marker with the same id as the line is highlighted too. With no line
                        // selected, the marker selection is cleared instead.
                        if (mSelectedPolyLine != null) {
                            String id = mapObject.getId();
                            Marker marker = map.getMarkerById(id);
                            selectMarker(marker);
                        } else {
                            unselectMarker();
                        }
                    }

                }
                return false;
            }
        });


        map.setOnPoligonClickListener(new GoogleMap.OnPolygonClickListener() {
            @Override
            public boolean onPoligonClick(Polygon polygon) { boolean bRet = getParkingSearchFocus();
                if(bRet){
                    search.closeSearchBack();
                }
                if (polygon != null && polygon.getData() != null) {
                    if (mSelectedPolyLine != null) {
                        unselectMapObjetWithPolyline();
                    } if (mSelectedPolygon != null) {
                        unselectMapObjetWithPolygon();
                    }

                    MapObject mapObject = null;
                    Polygon polygonRet = selectMapObjectByPolygon(polygon);
                    if (polygonRet != null) {
                        mapObject = (MapObject) polygonRet.getData();
                    }

                    if (mapObject != null) {

                        if (mSelectedPolygon != null) {
                            String id = mapObject.getId();
                            Marker marker = map.getMarkerById(id);
                            selectMarker(marker);
                        } else {
                            unselectMarker();
                        }
                    }

                }
                return false;
            }
        });
        map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {

            @Override
            public boolean onMarkerClick(Marker marker) {
                boolean bRet = getParkingSearchFocus();
                if(bRet){
                    if(search!=null){
                        search.closeSearchBack();
                    }
                }
                if (marker != null) {

                    // A marker with no grouped children counts as one item. A cluster marker
                    // reports its members through getMarkers.
                    int itemsSize = 1;
                    if (marker.getMarkers() != null){
                    itemsSize = marker.getMarkers().size();
                }

                // Tapping a cluster clears the selection and zooms in one level to split it. Only
                // a single-object marker selects anything.
                if (itemsSize > 1) {
                    unselectMapObjetWithMarker();
                    zoomIn();
                } else if (itemsSize == 1) {

                    if (mSelectedPolyLine != null) {
                        unselectMapObjetWithPolyline();
                    }
                    if (mSelectedPolygon != null) {
                        unselectMapObjetWithPolygon();
                    }

                    // Any drawn route is dropped when a new object is selected.
                    removeDirectionsPolyline();

                    MapObject mapObject = null;
                    Marker markerRet = selectMapObjectByMarker(marker);
                    if (markerRet != null) {
                        mapObject = (MapObject) markerRet.getData();
                    }

                    if (mapObject != null) {
                        String id = mapObject.getId();
                        // A marker's companion shape is a polygon when its location is
                        // TYPE_LINE_POLYGON and a polyline otherwise. Both are looked up by the
                        // map object's id.
                        if (mapObject.getLocation().getType() == Location.TYPE_LINE_POLYGON) {
                            selectPolygon(map.getPolygonById(id));
                        } else {
                            selectPolyline(map.getPolylineById(id));
                        }
                    }
                }
            }
            return false;
        }
    });

        map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {

            @Override
            public void onMapClick(LatLng latLng) {

                // A background tap clears the route and the local selection, tells the activity
                // with code 3, and restores all parking marker icons.
                removeDirectionsPolyline();
                mapObjectSelectionListener.onMapClick(3);
                mapObjectSelect = null;
                unselectMarkersIcon();

            }
        });

        // The traffic button exists only when the config enables traffic. Its background is synced
        // with the map's current traffic state.
        if (parkingConfig.isTrafficEnabled()) {
            btnTraffic.setVisibility(View.VISIBLE);
            seTrafficButtonBackground();
        } else {
            btnTraffic.setVisibility(View.GONE);
        }

        map.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                 // Example: at zoom 16.0 or 17.5 clustering is turned off and every marker is
                 // drawn separately. At 15.9 it is on again with size 96.
                 if (cameraPosition.zoom >= 16) {
                    updateClustering(4, false);
                } else {
                    updateClustering(4, true);
                }
            }
        });

        // Called last so that every listener is in place before the presenter starts moving the
        // camera or pushing data.
        presenter.onMapReady();
    }

    /**
     *  unselect Icon markers
     */

    private void unselectMarkersIcon(){
        // Removes the zone highlight and sets every parking marker back to its default or
        // free-parking icon. The choice follows hasValidZone, and parkomat markers are left as
        // they are.
        if(zonePoligon!=null){
            zonePoligon.remove();
        }

        for (MapObject mapObject : mapObjects) {
            Marker marker = mapObjectMarkersHash.get(mapObject.getId());
            if (marker != null && mapObject.getType() == MapObject.TYPE_PARKING) {
                if (mapObject.hasValidZone()) {
                    Drawable drawable = getResources().getDrawable(ThemeUtil.getDrawable(getActivity(), R.attr.mapMarkerParkingDefaultIcon));
                    Bitmap bitmap = ImageColorFilter.convertDrawableToBitmap(drawable);
                    BitmapDescriptor bd = BitmapDescriptorFactory.fromBitmap(bitmap);
                    marker.setIcon(bd);
                } else {
                    Drawable drawable = getResources().getDrawable(ThemeUtil.getDrawable(getActivity(), R.attr.mapMarkerFreeParkingDefaultIcon));
                    Bitmap bitmap = ImageColorFilter.convertDrawableToBitmap(drawable);
                    BitmapDescriptor bd = BitmapDescriptorFactory.fromBitmap(bitmap);
                    marker.setIcon(bd);

                }
            }
        }


    }

    /**
     *  unselect MapObject markers
     */

    public void unselectMapObjetWithMarker() {
        // Clears both the marker highlight and the reported selection. selectMapObject(null)
        // notifies the activity.
        unselectMarker();
        selectMapObject(null);
    }

    public void unselectMarker() {
        MapObject mapObject = new MapObject();
        // The marker's data is its MapObject, and its type and zone validity pick which default
        // icon is restored before the reference is dropped.
        if (mSelectedMarker != null) {
            mapObject = (MapObject) mSelectedMarker.getData();
            if(mapObject!=null){

                setIcon(false, mapObject.getType(), mapObject.hasValidZone());
            }

            mSelectedMarker = null;
        }
        // Each unselect path resets map padding to zero, removing any inset that a detail panel
        // may have set through setPadding.
        setPadding(0,0,0,0);
    }

    /**
     *  unselect MapObject lines
     */

    public void unselectMapObjetWithPolyline() {
        // Line and polygon counterparts of unselectMapObjetWithMarker: restore the shape color,
        // clear the field, reset padding, and report no selection.
        unselectPolyline();
        selectMapObject(null);
    }

    public void unselectPolyline() {
        MapObject mapObject;
        // setLine acts on mSelectedPolyLine, so the default color must be restored before the
        // field is cleared.
        if (mSelectedPolyLine != null) {
            mapObject = (MapObject) mSelectedPolyLine.getData();
            if (mapObject != null) {
                setLine(false);
            }
            mSelectedPolyLine = null;
        }
        setPadding(0,0,0,0);

    }

    /**
     *  unselect MapObject plane
     */

    public void unselectMapObjetWithPolygon() {
        unselectPolygon();
        selectMapObject(null);
    }

    public void unselectPolygon() {
        MapObject mapObject;
        // setPlane acts on mSelectedPolygon, so the default fill is restored before the field is
        // cleared.
        if (mSelectedPolygon != null) {
            mapObject = (MapObject) mSelectedPolygon.getData();
            if (mapObject != null) {
                setPlane(false);
            }
            mSelectedPolygon = null;
        }
        setPadding(0,0,0,0);

    }
    public void setPadding(int left, int top, int right, int bottom) {
        if (map != null) {
            // Negative bottom padding is clamped to zero. For example, setPadding(0, 0, 0, -40)
            // applies 0 at the bottom.
            map.setPadding(left, top, right, bottom < 0 ? 0 : bottom);
        }
    }
    private void setIcon(boolean mode, int type, boolean valid) {
        // Type 0 picks a parking icon, either zone or free depending on valid. Type 1 picks a
        // parkomat icon, and mode picks selected or default. Any other type leaves the icon alone,
        // and mSelectedMarker must be non-null.
        if (type == 0) {
            if (valid) {
                if (mode) {
                    mSelectedMarker.setIcon(BitmapDescriptorFactory.fromResource(ThemeUtil.getDrawable(getActivity(), R.attr.mapMarkerParkingSelectedIcon)));
                } else {
                    mSelectedMarker.setIcon(BitmapDescriptorFactory.fromResource(ThemeUtil.getDrawable(getActivity(), R.attr.mapMarkerParkingDefaultIcon)));
                }
            } else {
                if (mode) {
                    mSelectedMarker.setIcon(BitmapDescriptorFactory.fromResource(ThemeUtil.getDrawable(getActivity(), R.attr.mapMarkerFreeParkingSelectedIcon)));

                } else {
                    mSelectedMarker.setIcon(BitmapDescriptorFactory.fromResource(ThemeUtil.getDrawable(getActivity(), R.attr.mapMarkerFreeParkingDefaultIcon)));
                }
            }
        } else if (type == 1) {
            if (mode) {
                mSelectedMarker.setIcon(BitmapDescriptorFactory.fromResource(ThemeUtil.getDrawable(getActivity(), R.attr.mapMarkerParkomatSelectedIcon)));
            } else {
                mSelectedMarker.setIcon(BitmapDescriptorFactory.fromResource(ThemeUtil.getDrawable(getActivity(), R.attr.mapMarkerParkomatDefaultIcon)));
            }
        }
    }


    /**
     * Implemented by the host activity. It receives the zero-based tab with mode "write" on tab
     * clicks and tab 1 with mode "read" when the box is built.
     */
    public interface SearchBoxListener{
        void selectTab(int tab, String mode);
    }
    private void initSearchBox() {

        // Icons are added in active/inactive pairs per tab, in the order zones, parking,
        // favorites.
        List<Drawable> drawables = new ArrayList<>();
        drawables.add(getResources().getDrawable(R.drawable.ic_zone_tab_isactive));
        drawables.add(getResources().getDrawable(R.drawable.ic_zone_tab));
        drawables.add(getResources().getDrawable(R.drawable.ic_parking_tab_isactive));
        drawables.add(getResources().getDrawable(R.drawable.ic_parking_tab));
        drawables.add(getResources().getDrawable(R.drawable.ic_favorite_tab_isactive));
        drawables.add(getResources().getDrawable(R.drawable.ic_favorite_tab));

        // Reset on each build. It is overwritten with STATE_SEARCH_KEYBOARD at the end of this
        // method.
        state = STATE_SEARCH;
        search.addTabs(drawables);
        search.setLogoTextColor(Color.parseColor("#e7e7e7"));
        search.setMenuListener(new SearchBox.MenuListener() {
            @Override
            public void onMenuClick() {
                // With an object selected, the activity is told to close its view using code 3
                // before the drawer opens.
                if (mapObjectSelect != null)
                {
                    mapObjectSelectionListener.onMapClick(3);
                }
                DrawerLayout drawer = (DrawerLayout) getActivity().findViewById(R.id.drawer_layout);
                drawer.openDrawer(getActivity().findViewById(R.id.menu_frame));

            }
        });
        search.setTabListener(new SearchBox.TabListener() {
            @Override
            public void onClickTab(int i) {

                    // SearchBox numbers tabs from 1. Each branch maps i to tabSelected = i - 1,
                    // requests fresh data, sets hint and input type, then fills the list from the
                    // cached entries.
                    search.setSearchString("");
                    if(i==1) {
                        tabSelected = 0;
                        searchBoxListener.selectTab(tabSelected, "write");
                        // The list shown below comes from localZone as it is now. Fresh zones
                        // replace localZone later in zonesLoaded.
                        presenter.getZones();
                        state = STATE_SEARCH_KEYBOARD;
                        searchTitle = "Введите номер зоны";
                        search.setHint(searchTitle);
                        search.setLogoText(searchTitle);
                        search.setImagesState(true,0);
                        search.getSearchEdit().setInputType(InputType.TYPE_CLASS_NUMBER);
                        search.removeAllSearchable();
                        currentSearchResultList.clear();


                        if(localZone.size()>0) {
                            currentSearchResultList.addAll(localZone);
                        }
                        // With no entries the count is still set to 1, so the result area keeps
                        // room for one row.
                        if (currentSearchResultList.size() > 0){
                            search.setCountResult(currentSearchResultList.size());
                        }
                        else {
                            search.setCountResult(1);
                        }

                        search.clearResults();
                        search.setSearchables((ArrayList<SearchResult>)currentSearchResultList);
                        search.setSelectTab(tabSelected);
                        search.updateResults();
                    } else if (i == 2) {
                        tabSelected = 1;
                        searchBoxListener.selectTab(tabSelected, "write");
                        presenter.getMapObjects();
                        state = STATE_SEARCH_KEYBOARD;
                        searchTitle = "Введите адрес парковки";
                        search.setHint(searchTitle);
                        search.setLogoText(searchTitle);
                        search.setImagesState(true,1);
                        // Parking search takes free text without suggestions. The zone tab
                        // restricts input to numbers.
                        search.getSearchEdit().setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                        search.removeAllSearchable();
                        currentSearchResultList.clear();

                        if(localParking.size()>0) {
                            currentSearchResultList.addAll(localParking);
                        }
                        if (currentSearchResultList.size() > 0){
                            search.setCountResult(currentSearchResultList.size());
                        }
                        else {
                            search.setCountResult(1);
                        }

                        search.clearResults();
                        search.setSearchables((ArrayList<SearchResult>)currentSearchResultList);
                        search.setSelectTab(tabSelected);
                        search.updateResults();
                    } else if (i == 3) {
                        // The favorites tab clears results before copying liked. liked holds a
                        // single placeholder entry when there are no favorites.
                        tabSelected = 2;
                        searchBoxListener.selectTab(tabSelected, "write");
                        presenter.getFavoriteMapObejcts();
                        state = STATE_SEARCH_KEYBOARD;
                        searchTitle = "Введите избранное";
                        search.setHint(searchTitle);
                        search.setLogoText(searchTitle);
                        search.setImagesState(true,2);
                        search.getSearchEdit().setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                        search.removeAllSearchable();
                        currentSearchResultList.clear();
                        search.clearResults();

                        if(liked.size()>0) {
                            currentSearchResultList.addAll(liked);
                        }
                        if (currentSearchResultList.size() > 0){
                            search.setCountResult(currentSearchResultList.size());
                        }
                        else {
                            search.setCountResult(1);
                        }


                        search.setSearchables((ArrayList<SearchResult>) currentSearchResultList);
                        search.setSelectTab(tabSelected);
                        search.updateResults();
                    }

            }
        });
        search.setSearchFilter(new SearchBox.SearchFilter() {
            @Override
            public int onFilter(SearchResult searchResult, String searchTerm) {
                // Scores a result by how many space-separated terms occur in its title, ignoring
                // case. Example: the term "main 5" against title "Main St 15" scores 2, because
                // both "main" and "5" are substrings.
                String[] term = searchTerm.split(" ");
                int count = 0;
                for (String str : term) {
                    if (true == searchResult.title.toLowerCase().contains(str.toLowerCase())) {
                        count++;
                    }
                }
                return count;
            }
        });
        search.setGeoCodeSearchListener(new SearchBox.geoCodeBtnClickListener() {
            @Override
            public void clickBtnGeoCoode(String query) {
                 // The geocode button searches the typed text as an address, and updateResult
                 // rebuilds the list for the current tab.
                 findAddress(query);
            }

            @Override
            public void updateResult() {
                updateResultMap();
            }
        });


        search.setSearchListener(new SearchBox.SearchListener() {

            @Override
            public void onSearchOpened() {
                // Opening the search clears the text, pushes the box down with top padding 50,
                // shows the tabs, and hides the map buttons and floating button. Code 4 is sent
                // when an object is selected.
                search.setSearchString("");
                DisplayMetrics dm = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
                search.setPaddingTop(50, dm);
                search.setVisibilityTabs(true);
                btnMyLocation.setVisibility(View.GONE);
                btnTraffic.setVisibility(View.GONE);
                ((ParkingDetailFragment)getParentFragment()).getFabParking().setVisibility(View.GONE);
                searchStateListener.onOpened();

                search.setState(0);
                search.setImagesState(true,tabSelected);
                if (mapObjectSelect != null)
                {
                    mapObjectSelectionListener.onMapClick(4);
                }

                search.updateResults();
                search.micClick();


            }

            @Override
            public void onSearchClosed() {
                // Closing reverses onSearchOpened: padding 1, tabs hidden, buttons and floating
                // button shown, SearchBox state 1.
                DisplayMetrics dm = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
                search.setPaddingTop(1, dm);
                search.setVisibilityTabs(false);
                btnMyLocation.setVisibility(View.VISIBLE);
                btnTraffic.setVisibility(View.VISIBLE);
                ((ParkingDetailFragment)getParentFragment()).getFabParking().setVisibility(View.VISIBLE);
                searchStateListener.onClosed();

                search.setState(1);
                search.micClick();

            }

            @Override
            public void onSearchTermChanged(String term) {
                // For each current result, pasteTitle collects the terms found in its title, each
                // followed by a space. Example: term "a x" on title "Abc" gives "a ". A result
                // with no matching term keeps its previous pasteTitle.
                List<SearchResult> resultList = new ArrayList<>();
                resultList.addAll(search.getResults());
                String[] s = term.split(" ");
                for(SearchResult searchResult : resultList){
                    String pasteTitle ="";
                    for(String strTerm:s){
                        if(searchResult.title.toLowerCase().indexOf(strTerm.toLowerCase())>=0){
                            pasteTitle =pasteTitle.concat(strTerm).concat(" ");
                        }
                    }
                    if(!pasteTitle.equals("")) {
                        searchResult.pasteTitle = pasteTitle;
                    }
                }
                search.setSearchPasteTitle(resultList);
            }


            @Override
            public void onSearch(String searchTerm) {

            }


            @Override
            public void onResultClick(SearchResult result) {


                // Zone results match on zone number equal to the result text. The last matching
                // zone wins, and with no match an empty Zone is passed on.
                if(tabSelected==0){

                    Zone zoneSelect = new Zone();
                    for (Zone zone : zones) {
                        if(zone.getNumber().equals(result.toString())){
                            zoneSelect = zone;
                        }
                    }

                    ((ParkingDetailFragment)getParentFragment()).getFabParking().setVisibility(View.GONE);
                    zoneObjectSelectionListener.onZoneSelected(zoneSelect);
                    search.clearSeatchEdit();
                }
                else if(tabSelected==1){
                    // Parking results match on exact address text, taking the first match. With no
                    // match an empty MapObject is selected and no marker is found for it.
                    MapObject mObjectSelect = new MapObject();
                    for (MapObject mapObject:mapObjects) {
                        if(mapObject.getAddress().compareTo(result.address.toString())==0){
                            mObjectSelect = mapObject;
                            break;
                        }
                    }

                    mapObjectSelectionListener.onMapObjectSelected(mObjectSelect);
                    Marker marker = mapObjectMarkersHash.get(mObjectSelect.getId());
                    removeDirectionsPolyline();
                    selectMarker(marker);


                    // The companion shape is chosen from the marker's MapObject. Lookups that
                    // return null are skipped.
                    MapObject mapObject = marker != null ? (MapObject) marker.getData() : null;
                    if (mapObject != null) {
                        String id = mapObject.getId();
                        if (mapObject.getLocation() != null && mapObject.getLocation().getType() == Location.TYPE_LINE_POLYGON) {
                            if (map.getPolygonById(id) != null) {
                                selectPolygon(map.getPolygonById(id));
                            }
                        } else {
                            if(map.getPolylineById(id)!=null) {
                                selectPolyline(map.getPolylineById(id));
                            }
                        }
                    }
                    mapObjectSelect = mObjectSelect;

                    search.clearSeatchEdit();
                }
                else if(tabSelected==2){

                    // Favorite results carry the map object id as data. It is matched against
                    // mapObjects, and a toast is shown when no object is selected.
                    if (likedMapObjects != null && likedMapObjects.size() > 0) {

                        if (mapObjects != null & mapObjects.size() > 0) {
                            for (MapObject mapObject : mapObjects) {
                                if (result != null && result.getData() != null && mapObject.getId().equals((String)result.getData())) {
                                    mapObjectSelect = mapObject;
                                    break;
                                }
                            }
                        }

                        if(mapObjectSelect != null) {
                            mapObjectSelectionListener.onMapObjectSelected(mapObjectSelect);
                            Marker marker = mapObjectMarkersHash.get(mapObjectSelect.getId());
                            removeDirectionsPolyline();
                            selectMarker(marker);

                            if(mapObjectSelect!=null) {
                                String id = mapObjectSelect.getId();
                                if (mapObjectSelect.getLocation().getType() == Location.TYPE_LINE_POLYGON) {
                                    if (map.getPolygonById(id) != null) {
                                        selectPolygon(map.getPolygonById(id));
                                    }
                                } else {
                                    if (map.getPolylineById(id) != null) {
                                        selectPolyline(map.getPolylineById(id));
                                    }
                                }
                            }
                            search.clearSeatchEdit();
                        }
                        else {
                            Toast.makeText(getContext(), "Парковка не найдена", Toast.LENGTH_SHORT).show();
                        }
                    }

                }
            }

            @Override
            public void onInputClickSearch(String searchText) {
                // Pressing enter geocodes the current text and toggles the search box.
                findAddress(search.getSearchText());
                search.toggleSearch();

            }

            @Override
            public void onSearchCleared() {

            }

        });

        search.setClickIconOption(new SearchBox.ClickIconOption() {
            @Override
            public void onClickIcon(int pos, String title) {

                // Clicks on the empty-favorites placeholder, whose title is the
                // empty_favorite_parking string, are ignored.
                if (title == null || !title.equals(getString(R.string.empty_favorite_parking))) {
                    // Kept in a field so that the dialog's OK handler, which runs later, removes
                    // the entry at the position that was clicked.
                    positionClick = pos;
                    if (tabSelected == 2){
                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
                        dialogBuilder.setTitle("Удаление из избранного");
                        dialogBuilder.setMessage("Вы хотите удалить объект из избранного");
                        dialogBuilder.setPositiveButton("Ок", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                                // The favorite's id comes from the result data before the entry is
                                // removed from liked, so the index still points at the right item.
                                presenter.removeFavorite((String) liked.get(positionClick).getData());

                                currentSearchResultList.clear();
                                search.clearResults();
                                liked.remove(positionClick);


                                // When the last favorite is removed, liked is empty and no new
                                // searchables are set. The result list stays cleared.
                                if(liked.size()>0) {
                                    currentSearchResultList.addAll(liked);
                                    if (currentSearchResultList.size() > 0){
                                        search.setCountResult(currentSearchResultList.size());
                                    }
                                    else {
                                        search.setCountResult(1);
                                    }

                                    search.setSearchables((ArrayList<SearchResult>) currentSearchResultList);
                                }


                                search.updateResults();
                                search.clearSeatchEdit();
                            }
                        });
                        dialogBuilder.setNegativeButton("Отмена", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                alertDialog.hide();
                                search.updateResults();
                                search.clearSeatchEdit();

                            }
                        });
                        alertDialog = dialogBuilder.create();
                        // Keeps the soft keyboard visible while the dialog is shown.
                        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

                        //show dialog
                        alertDialog.show();
                    }
                    else if(tabSelected==0) {

                        // Zone icon clicks match the zone number as a string against the clicked
                        // title. The chosen zone is then highlighted and the search closes.
                        Zone zoneSelect = new Zone();
                        for (Zone zone : zones) {
                            if (String.valueOf(zone.getNumber()).equals(title)) {
                                zoneSelect = zone;
                            }
                        }
                        getFillZonePolygon(zoneSelect);

                        search.clearSeatchEdit();
                        search.toggleSearch();


                        // The toast sits 60 dp below the top. Example: at density 2.0 the offset
                        // is 120 px.
                        final DisplayMetrics dm = getResources().getDisplayMetrics();
                        final float scale = dm.density;
                        Toast toast = Toast.makeText(getContext(), "Номер зоны: " + zoneSelect.getNumber(), Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.TOP, 0, (int)(60 * scale));
                        toast.show();
                        search.closeSearchBack();

                    }

                    else if(tabSelected==1){
                        // Sets each result's pasteTitle to every word of its title except the
                        // last, each followed by a space. Example: "A B C" becomes "A B ", and a
                        // one-word title gives "".
                        List<SearchResult> searchResults = new ArrayList<>();
                        List<SearchResult> resultList = new ArrayList<>();
                        String searchTitleNew ="";
                        if(search.getResults()!=null){
                            searchResults.addAll(search.getResults());
                        }
                        for(SearchResult searchResult : searchResults){
                            searchTitleNew ="";
                            String[] searchebles = searchResult.title.split(" ");
                            int length = searchResult.title.split(" ").length;
                            for(int i=0; i<length-1; i++){
                                searchTitleNew = searchTitleNew.concat(searchebles[i]).concat(" ");

                            }
                            searchResult.pasteTitle = searchTitleNew;
                            resultList.add(searchResult);

                        }

                        search.setSearchPasteTitle(resultList);
                    }
                }
            }
        });
        // Final setup for whichever tab is current when the box is rebuilt. It does not call
        // updateResults, unlike the tab listener.
        state = STATE_SEARCH_KEYBOARD;
        // Reports tab 1 in read mode to the activity, whatever tabSelected holds.
        searchBoxListener.selectTab(1, "read");
        if(tabSelected==0) {
            state = STATE_SEARCH_KEYBOARD;
            searchTitle = "Введите номер зоны";
            search.setHint(searchTitle);
            search.setLogoText(searchTitle);
            search.getSearchEdit().setInputType(InputType.TYPE_CLASS_NUMBER);
            search.removeAllSearchable();
            currentSearchResultList.clear();


            if (localZone.size() > 0) {
                currentSearchResultList.addAll(localZone);

            }
            if (currentSearchResultList.size() > 0) {
                search.setCountResult(currentSearchResultList.size());
            } else {
                search.setCountResult(1);
            }

            search.setSelectTab(tabSelected);
        }else if(tabSelected==1) {
            state = STATE_SEARCH_KEYBOARD;
            searchTitle = "Введите адрес парковки";
            search.setHint(searchTitle);
            search.setLogoText(searchTitle);
            search.getSearchEdit().setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            search.removeAllSearchable();
            currentSearchResultList.clear();

            if(localParking.size()>0) {
                currentSearchResultList.addAll(localParking);
            }
            if (currentSearchResultList.size() > 0){
                search.setCountResult(currentSearchResultList.size());
            }
            else {
                search.setCountResult(1);
            }
            search.setSelectTab(tabSelected);
        }else if(tabSelected==2){
            state = STATE_SEARCH_KEYBOARD;
            searchTitle = "Введите избранное";
            search.setHint(searchTitle);
            search.setLogoText(searchTitle);
            search.getSearchEdit().setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            search.removeAllSearchable();
            currentSearchResultList.clear();

            if(liked.size() > 0) {
                currentSearchResultList.addAll(liked);
            }
            if (currentSearchResultList.size()>0){
                search.setCountResult(currentSearchResultList.size());
            }
            else {
                search.setCountResult(1);
            }
            search.setSelectTab(tabSelected);
        }
    }

    public Zone getFillZonePolygon(Zone zoneSelect) {
        // Collects the zone outline into both the polygon and a bounds builder.
        // LatLngBounds.Builder.build throws IllegalStateException if no point was included, so the
        // zone needs at least one coordinate.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();

        PolygonOptions polygonOptions = new PolygonOptions();
        if(zoneSelect != null) {
            for (Location.LocationPoint point : zoneSelect.getLocation().getCoordinates()) {
                LatLng latLng = new LatLng(point.getLatitude(), point.getLongitude());
                polygonOptions.add(latLng);
                builder.include(latLng);
            }
        }

        // Only one zone highlight exists at a time. The previous one is removed first.
        if(zonePoligon!=null){
            zonePoligon.remove();
        }

        if(map!=null) {
            // Drawn outside the extension manager and filled translucent with a 1 px stroke.
            zonePoligon = map.addPolygonWithoutManager(polygonOptions);
            zonePoligon.setFillColor(Color.parseColor("#7d81c784"));
            zonePoligon.setStrokeWidth(1);
            LatLngBounds bounds = builder.build();
            // Fits the camera to the zone with 75 px padding on each side.
            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, 75);

            map.moveCamera(cu);

            // Hides the keyboard held by whichever view has focus, so the zone is not covered.
            View view = getActivity().getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }

            // Marks the zone on the markers: parkings in the chosen zone keep the default icon,
            // and parkings in other zones or without a valid zone get inactive icons.
            for (MapObject mapObject : mapObjects) {
                Marker marker = mapObjectMarkersHash.get(mapObject.getId());
                if (marker != null && mapObject.getType() == MapObject.TYPE_PARKING) {
                    if (mapObject.hasValidZone()) {
                        if (mapObject.getZone().getId() == zoneSelect.getId()) {
                            Drawable drawable = getResources().getDrawable(ThemeUtil.getDrawable(getActivity(), R.attr.mapMarkerParkingDefaultIcon));
                            Bitmap bitmap = ImageColorFilter.convertDrawableToBitmap(drawable);
                            BitmapDescriptor bd = BitmapDescriptorFactory.fromBitmap(bitmap);
                            marker.setIcon(bd);
                        } else {
                            Drawable drawable = getResources().getDrawable(ThemeUtil.getDrawable(getActivity(), R.attr.mapMarkerParkingInactiveIcon));
                            Bitmap bitmap = ImageColorFilter.convertDrawableToBitmap(drawable);
                            BitmapDescriptor bd = BitmapDescriptorFactory.fromBitmap(bitmap);
                            marker.setIcon(bd);
                        }
                    } else {
                        Drawable drawable = getResources().getDrawable(ThemeUtil.getDrawable(getActivity(), R.attr.mapMarkerFreeParkingInactiveIcon));
                        Bitmap bitmap = ImageColorFilter.convertDrawableToBitmap(drawable);
                        BitmapDescriptor bd = BitmapDescriptorFactory.fromBitmap(bitmap);
                        marker.setIcon(bd);
                    }
                }
            }
        }

        return zoneSelect;
    }
    //selectSetIcon

    private MapObject selectMarker(Marker marker) {
        // Toggles and moves the highlight. Tapping the selected marker again clears it and returns
        // null. Otherwise the previous marker's icon is restored, the new marker is stored, and
        // its MapObject is looked up in mapObjects by id to choose the selected icon.
        MapObject mapObject = null;
        if (marker != null) {

            if (mSelectedMarker != null) {
                for(int i = 0; i < mapObjects.size(); i++){
                        if(mapObjects.get(i).getId().equals(((MapObject) mSelectedMarker.getData()).getId())) {
                            mapObject = mapObjects.get(i);
                            break;
                        }
                }

                // Equality with the stored marker is the toggle test. The first lookup above finds
                // the previous object, whose icon is reset below.
                if (mSelectedMarker.equals(marker)) { // map object already pressed
                    unselectMarker();
                    return null;
                }

                if (mapObject != null) {
                    Log.d("selected-bug", "selectMarker mSelectedMarker != null");
                    setIcon(false, mapObject.getType(), mapObject.hasValidZone());
                }
            }
            // Must be assigned before setIcon, because setIcon recolors mSelectedMarker.
            mSelectedMarker = marker;
            for (int i = 0; i < mapObjects.size(); i++){
                if (mapObjects.get(i).getId().equals(((MapObject) mSelectedMarker.getData()).getId())) {
                    mapObject = mapObjects.get(i);
                    break;
                }
            }

            if (mapObject != null) {
                Log.d("selected-bug", "selectMarker");
                setIcon(true, mapObject.getType(), mapObject.hasValidZone());
            }
            return mapObject;
        }
        return null;
    }

    //selectMap
    private Marker selectMapObjectByMarker(Marker marker) {
        // Reports the result to the activity, and a null result reports no selection. It returns
        // mSelectedMarker, so the caller sees null after a toggle-off.
        MapObject mapObject = selectMarker(marker);
        if (mapObject != null) {
            selectMapObject(mapObject);
        } else {
            selectMapObject(null);
        }
        return mSelectedMarker;
    }
//selectMapLine
    private Polyline selectPolyline(Polyline polyline) {
        // Same toggle as selectMarker for lines: the same line clears the selection, and a new
        // line is colored with setLine(true) after the previous one is reset.
        if (polyline != null) {
            MapObject mapObject ;
            if (mSelectedPolyLine != null) {
                mapObject = (MapObject) mSelectedPolyLine.getData();
                if (mSelectedPolyLine.equals(polyline)) { // map object already pressed
                    unselectPolyline();
                    return null;
                }


                if (mapObject != null) {
                    setLine(false);
                }
            }
            mSelectedPolyLine = polyline;
            mapObject = (MapObject) mSelectedPolyLine.getData();

            if (mapObject != null) {
                setLine(true);
            }
            return mSelectedPolyLine;
        }
        return null;
    }

    private Polyline selectMapObjectByPolyline(Polyline polyline) {
        // Reports the line's MapObject, or null, and returns the current line selection.
        Polyline newSelectedPolyline = selectPolyline(polyline);
        if (newSelectedPolyline != null) {
            selectMapObject((MapObject) newSelectedPolyline.getData());
        } else {
            selectMapObject(null);
        }
        return mSelectedPolyLine;
    }
    //selectPlane
    private Polygon selectPolygon(Polygon polygon) {
        // Polygon version of the toggle. The selected polygon fill turns black, and the previous
        // one gets the translucent default back.
        if (polygon != null) {
            MapObject mapObject;
            if (mSelectedPolygon != null) {
                mapObject = (MapObject) mSelectedPolygon.getData();
                if (mSelectedPolygon.equals(polygon)) { // map object already pressed
                    unselectPolygon();
                    return null;
                }

                if (mapObject != null) {
                    setPlane(false);
                }
            }
            mSelectedPolygon = polygon;
            mapObject = (MapObject) mSelectedPolygon.getData();
            if (mapObject != null) {
                setPlane(true);
            }
            return mSelectedPolygon;
        }
        return null;
    }

    private Polygon selectMapObjectByPolygon(Polygon polygon) {
        Polygon newSelectedPolygon = selectPolygon(polygon);
        if (newSelectedPolygon != null) {
            selectMapObject((MapObject) newSelectedPolygon.getData());
        } else {
            selectMapObject(null);
        }
        return mSelectedPolygon;
    }

    //setLine
    private void setLine(boolean mode) {

        // Selected lines are black. The default color equals rgb(73, 159, 206), the line color
        // used for objects with no spaces ratio.
        if (mode) {
            mSelectedPolyLine.setColor(Color.BLACK);
        } else {
            mSelectedPolyLine.setColor(Color.argb(255, 0x49, 0x9F, 0xCE));

        }
    }

    private void setPlane(boolean mode) {

        if (mode) {
            mSelectedPolygon.setFillColor(Color.BLACK);
        } else {
            // Alpha 125 of 255 is about 49% opacity, the same default fill that getPolygonOptions
            // starts with.
            mSelectedPolygon.setFillColor(Color.argb(125, 0x49, 0x9F, 0xCE));

        }
    }

    /**
     * Diffs mapObjects against oldMapObjects by id. Ids missing from the new list have their
     * markers removed, and new ids get a marker plus a polyline or polygon. Ids present in both
     * keep their existing shapes.
     */
    private void setupMapObjects() {
          final List<MapObject> toUpdateObjects = new ArrayList<>();
        final List<MapObject> toAddObjects = new ArrayList<>();
        final List<MapObject> toRemoveObjects = new ArrayList<>();

        // Each lookup scans the other list, so the diff costs old size times new size comparisons.
        for (final MapObject mapObject : mapObjects) {
            MapObject oldMapObject = CollectionUtils.find(oldMapObjects, new Predicate<MapObject>() {
                @Override
                public boolean evaluate(MapObject oldMapObject) {
                    return oldMapObject.getId().equals(mapObject.getId());
                }
            });
            if (oldMapObject != null) {
                toUpdateObjects.add(mapObject);
            } else {
                toAddObjects.add(mapObject);
            }
        }

        for (final MapObject oldMapObject : oldMapObjects) {
            MapObject mapObject = CollectionUtils.find(mapObjects, new Predicate<MapObject>() {
                @Override
                public boolean evaluate(MapObject mapObject) {
                    return mapObject.getId().equals(oldMapObject.getId());
                }
            });
            if (mapObject == null) {
                toRemoveObjects.add(oldMapObject);
            }
        }

        // Only markers are removed here, through the hash. The entries stay in
        // mapObjectMarkersHash.
        for (MapObject mapObject : toRemoveObjects) {
            if (mapObjectMarkersHash.containsKey(mapObject.getId())) {
                mapObjectMarkersHash.get(mapObject.getId()).remove();
            }
        }


        int index = 0;

        // One MarkerOptions is reused for every added object. Data, icon, anchor and position are
        // overwritten on each pass before addMarker.
        MarkerOptions options = new MarkerOptions();
        BitmapDescriptor bitmapDescriptorParkomatDefault = BitmapDescriptorFactory.fromResource(ThemeUtil.getDrawable(getActivity(), R.attr.mapMarkerParkomatDefaultIcon));
        BitmapDescriptor bitmapDescriptorParkingDefault = BitmapDescriptorFactory.fromResource(ThemeUtil.getDrawable(getActivity(), R.attr.mapMarkerParkingDefaultIcon));
        BitmapDescriptor bitmapDescriptorFreeParkingDefault = BitmapDescriptorFactory.fromResource(ThemeUtil.getDrawable(getActivity(), R.attr.mapMarkerFreeParkingDefaultIcon));

        for (MapObject mapObject : toAddObjects) {

            Location.LocationPoint mapObjectCenter = null;
            Polyline polyline;
            Polygon polygon;

            if (mapObject.getLocation() != null) {

                // Lines use their location's center point. Polygons use the object's own center,
                // taken from getCenter.
                if (mapObject.getLocation().getType() != Location.TYPE_LINE_POLYGON) {
                    mapObjectCenter = mapObject.getLocation().getCenterPoint();
                } else {
                    mapObjectCenter = new Location.LocationPoint(mapObject.getCenter().getLatitude(), mapObject.getCenter().getLongitude());
                }

                options.data(mapObject);

                if (mapObject.getType() == MapObject.TYPE_PARKOMAT) {
                    options.icon(bitmapDescriptorParkomatDefault);
                } else {
                    if (mapObject.hasValidZone()) {
                        options.icon(bitmapDescriptorParkingDefault);
                    } else {
                        options.icon(bitmapDescriptorFreeParkingDefault);
                    }
                }
                index++;
                if (mapObjectCenter != null) {
                    // Anchor (0, 1) puts the icon's bottom-left corner at the object's position.
                    Marker marker = map.addMarker(options.anchor(0, 1).position(new LatLng(mapObjectCenter.getLatitude(), mapObjectCenter.getLongitude())));

                    mapObjectMarkersHash.put(mapObject.getId(), marker);

                    // TYPE_LINE_POLYGON objects get a clickable polygon, and all others a
                    // clickable polyline. Both carry the MapObject as data and are stored by id.
                    if (mapObject.getLocation().getType() == Location.TYPE_LINE_POLYGON) {
                        PolygonOptions polygonOptions = getPolygonOptions(mapObject);
                        polygonOptions.data(mapObject);
                        polygon = map.addPolygon(polygonOptions);
                        polygon.setClickable(true);
                        mapObjectPolygonHash.put(mapObject.getId(), polygon);
                    } else {
                        PolylineOptions polylineOptions = getPolylineOptions(mapObject);
                        polylineOptions.data(mapObject);
                        polyline = map.addPolyline(polylineOptions);
                        polyline.setClickable(true);
                        mapObjectPolylineHash.put(mapObject.getId(), polyline);
                    }
                }
            }
        }
        // The current list becomes the baseline for the next diff.
        oldMapObjects = mapObjects;
    }

    /**
     * Removing the line from the map is enough for later calls. directionPolyline keeps its
     * reference.
     */
    private void removeDirectionsPolyline() {
        if (directionPolyline != null) {
            directionPolyline.remove();
        }
    }

    private void zoomIn() {
        // Example: at zoom 14.3 the camera moves to 15.3, unless that reaches or passes the map's
        // maximum zoom, in which case nothing moves.
        float newZoom = map.getCameraPosition().zoom + 1;
        if (newZoom < map.getMaxZoomLevel()) {
            map.moveCamera(CameraUpdateFactory.zoomTo(newZoom));
        }
    }

    private PolylineOptions getPolylineOptions(MapObject mapObject) {
        PolylineOptions polylineOptions = new PolylineOptions().width(5).color(Color.argb(255, 0x49, 0x9F, 0xCE)).geodesic(true);

        // Colors a line by spaces ratio: 0 to 15 gets rgb(255, 105, 97), over 15 to 40 gets
        // rgb(253, 253, 105), and anything else gets rgb(119, 221, 119). Example: ratio 20 takes
        // the middle color, and a negative ratio falls to the last branch.
        if (mapObject.getSpacesRatio() == null) {
            polylineOptions.color(Color.rgb(73, 159, 206));
        } else {
            if (mapObject.getSpacesRatio() >= 0 && mapObject.getSpacesRatio() <= 15) {
                polylineOptions.color(Color.rgb(255, 105, 97));
            } else if (mapObject.getSpacesRatio() > 15 && mapObject.getSpacesRatio() <= 40) {
                polylineOptions.color(Color.rgb(253, 253, 105));
            } else {
                polylineOptions.color(Color.rgb(119, 221, 119));
            }
        }
        // The dimension resource replaces the width of 5 set above.
        polylineOptions.width(getResources().getDimensionPixelSize(R.dimen.map_line_width));

        for (Location.LocationPoint locationPoint : mapObject.getLocation().getCoordinates()) {
            LatLng point = new LatLng(locationPoint.getLatitude(), locationPoint.getLongitude());
            polylineOptions.add(point);
        }

        polylineOptions.data(mapObject);
        return polylineOptions;
    }

    private PolygonOptions getPolygonOptions(MapObject mapObject) {
        PolygonOptions polygonOptions = new PolygonOptions().strokeWidth(5).strokeColor(Color.argb(255, 0x49, 0x9F, 0xCE)).fillColor(Color.argb(125, 0x49, 0x9F, 0xCE)).geodesic(true);

        // Same ratio bands as the lines. In each branch the last strokeColor call is the one kept,
        // so strokes end up at alpha 125. The fill stays the translucent default.
        if (mapObject.getSpacesRatio() == null) {
            polygonOptions.strokeColor(Color.rgb(73, 159, 206)).strokeColor(Color.argb(125, 0x49, 0x9F, 0xCE));
        } else {
            if (mapObject.getSpacesRatio() >= 0 && mapObject.getSpacesRatio() <= 15) {
                polygonOptions.strokeColor(Color.rgb(255, 105, 97)).strokeColor(Color.argb(125, 0xFF, 0x69, 0x61));
            } else if (mapObject.getSpacesRatio() > 15 && mapObject.getSpacesRatio() <= 40) {
                polygonOptions.strokeColor(Color.rgb(253, 253, 105)).strokeColor(Color.argb(125, 0xFD, 0xFD, 0x69));
            } else {
                polygonOptions.strokeColor(Color.rgb(119, 221, 119)).strokeColor(Color.argb(125, 0x77, 0xDD, 0x77));
            }
        }
        polygonOptions.strokeWidth(getResources().getDimensionPixelSize(R.dimen.map_line_width));

        for (Location.LocationPoint locationPoint : mapObject.getLocation().getCoordinates()) {
            LatLng point = new LatLng(locationPoint.getLatitude(), locationPoint.getLongitude());
            polygonOptions.add(point);
        }

        polygonOptions.data(mapObject);
        return polygonOptions;
    }

    /**
     * Stores the list and rebuilds shapes when the map is ready. Otherwise the shapes wait for a
     * later call.
     */
    public void setMapObjects(List<MapObject> mapObjects) {
        this.mapObjects = mapObjects;
        if (map != null) {
            setupMapObjects();
        }
    }

    /**
     * Also runs setupMapObjects, so mapObjects must already be set when zones arrive on a ready
     * map.
     */
    public void setZones(List<Zone> zones) {
        this.zones = zones;
        if (map != null) {
            setupMapObjects();
        }
    }

    /**
     * Updates both the field and the SearchBox tab highlight. search must already exist.
     */
    public void setTabSelected(int tabSelected) {
        this.tabSelected = tabSelected;
        search.setSelectedTab(tabSelected);
    }

    /**
     * addMarkersDynamically is set either way. Only the enabled branch installs the cluster icon
     * provider and grid size.
     */
    private void updateClustering(int clusterSizeIndex, boolean enable) {
        if (map != null) {
            ClusteringSettings clusteringSettings = new ClusteringSettings();
            clusteringSettings.addMarkersDynamically(true);

            if (enable) {
                clusteringSettings.clusterOptionsProvider(new ParkingClusterOptionsProvider(getActivity()));
                double clusterSize = CLUSTER_SIZES[clusterSizeIndex];
                clusteringSettings.clusterSize(clusterSize);
            } else {
                clusteringSettings.enabled(false);
            }

            map.setClustering(clusteringSettings);
        }
    }

    /**
     * Converts platform Location values to LatLng and delegates to the route-drawing overload.
     */
    public void showDirections(android.location.Location origin, android.location.Location dest) {
        LatLng originLatLng = new LatLng(origin.getLatitude(), origin.getLongitude());
        LatLng destLatLng = new LatLng(dest.getLatitude(), dest.getLongitude());

        showDirections(originLatLng, destLatLng);
    }

    public void showDirections(LatLng origin, LatLng dest) {
        showProgressBar();
        // The progress bar stays until the callback runs. Both complete and error call
        // hideProgress.
        googleDirectionsService.getDirections(origin, dest, new DirectionCallback() {
            @Override
            public void complete(GoogleDirectionObject googleDirectionObject) {

                if (googleDirectionObject != null) {
                    // A new route replaces the previous one. A null result leaves the old route
                    // and camera as they are.
                    removeDirectionsPolyline();

                    PolylineOptions lineOptions = new PolylineOptions();
                    lineOptions.addAll(googleDirectionObject.getPoints());
                    lineOptions.width(5);
                    lineOptions.color(Color.BLACK);

                    directionPolyline = map.addPolylineDirections(lineOptions);

                    LatLngBounds.Builder builder = new LatLngBounds.Builder();
                    builder.include(googleDirectionObject.getNortheastLatLng());
                    builder.include(googleDirectionObject.getSouthwestLatLng());

                    // Fits the route's northeast and southwest corners with 75 px padding.
                    CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(builder.build(), 75);
                    map.moveCamera(cu);
                }

                hideProgress();
            }

            @Override
            public void error(Error error) {
                hideProgress();
            }
        });
    }

    public void nearestParking() {
        try {
            // Needs a last known location from the presenter. Without one, or without any parking,
            // a toast explains why nothing is selected.
            android.location.Location myLocation = presenter.getLastKnowLocation();

            if (myLocation != null) {
                MapObject nearestParking = getNearestFreeParking(myLocation);

                if (nearestParking != null) {
                    selectMapObject(nearestParking);
                    selectMarkerByMapObject(nearestParking);
                } else {
                    showToastWithMessage("Нет информации о ближайшей свободной парковке");
                }
            } else {
                showToastWithMessage("Ваши координаты неизвестны. Невозможно определить ближайшую свободную парковку");
            }
        } catch (Exception e) {
        }
    }

    public View.OnClickListener btnFindNearestParkingClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            nearestParking();
        }
    };

    private View.OnClickListener btnMyLocationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (presenter != null) {
                presenter.onBtnCenterMapClicked();
            }
        }
    };

    private View.OnClickListener btnTrafficClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Flips the map's traffic layer and then syncs the button image to the new state.
            map.setTrafficEnabled(!map.isTrafficEnabled());
            seTrafficButtonBackground();
        }
    };

    private void seTrafficButtonBackground() {
        if (map.isTrafficEnabled()) {
            btnTraffic.setBackgroundResource(R.drawable.ic_btn_traffic_enabled);
        } else {
            btnTraffic.setBackgroundResource(R.drawable.ic_btn_traffic);
        }
    }

    /**
     * Selects the marker and then the companion shape. Here more than two coordinates means
     * polygon, while marker clicks decide by location type.
     */
    public void selectMarkerByMapObject(MapObject mapObject) {
        Marker marker = findMarkerByData(mapObject);

        selectMarker(marker);

        if (mapObject.getLocation().getCoordinates().size() > 2) {
            selectPolygon(map.getPolygonById(mapObject.getId()));
        } else {
            selectPolyline(map.getPolylineById(mapObject.getId()));
        }
    }

    /**
     * Linear scan over every marker on the map, comparing ids. Each marker's data must be a
     * MapObject with an id.
     */
    private Marker findMarkerByData(MapObject mapObject) {
        if (map != null) {
            List<Marker> markers = map.getMarkers();

            if (mapObject != null && markers != null) {
                for (Marker marker : markers) {
                    MapObject data = (MapObject) marker.getData();
                    if (mapObject.getId().equals(data.getId())) {
                        return marker;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Sorts parkings of TYPE_PARKING by distance and returns the first one with a spaces ratio
     * above 0. If none has one, it returns the nearest parking, and with no parkings it returns
     * null.
     */
    private MapObject getNearestFreeParking(@NotNull android.location.Location location) {
        if (mapObjects != null && mapObjects.size() != 0) {
            List<MapObject> parkings = new ArrayList<>();
            for (MapObject mapObject : mapObjects) {
                if (mapObject.getType() == MapObject.TYPE_PARKING) {
                    parkings.add(mapObject);
                }
            }

            Collections.sort(parkings, new Comparator<MapObject>() {
                @Override
                public int compare(MapObject lhs, MapObject rhs) {
                    if (lhs.equals(rhs)) {
                        return 0;
                    } else {
                        android.location.Location locationLhs = new android.location.Location("fake");
                        Location.LocationPoint point = lhs.getLocation().getCenterPoint();
                        locationLhs.setLatitude(point.getLatitude());
                        locationLhs.setLongitude(point.getLongitude());

                        android.location.Location locationRhs = new android.location.Location("fake");
                        point = rhs.getLocation().getCenterPoint();
                        locationRhs.setLatitude(point.getLatitude());
                        locationRhs.setLongitude(point.getLongitude());

                        // Distances are cut to whole metres before subtracting. Example: 120.9 m
                        // and 120.2 m both become 120 and compare as equal.
                        return (int) location.distanceTo(locationLhs) - (int) location.distanceTo(locationRhs);
                    }
                }
            });

            MapObject nearestParking = null;
            for (MapObject parking : parkings) {
                // Example: with ratios null, 0 and 12 in distance order, the third parking is
                // chosen, since null and 0 do not count as free.
                if (parking.getSpacesRatio() != null && parking.getSpacesRatio() > 0) {
                    nearestParking = parking;
                    break;
                }
            }

            if (nearestParking == null && parkings.size() > 0) {
                nearestParking = parkings.get(0);
            }

            return nearestParking;
        }

        return null;
    }

    public void setMapButtonsVisible(boolean visible) {
        // Does nothing before the views exist. The traffic button is only toggled when the config
        // enables traffic.
        if (btnMyLocation != null && btnFindNearestParking != null && btnTraffic != null) {
            btnMyLocation.setVisibility(visible ? View.VISIBLE : View.GONE);
            btnFindNearestParking.setVisibility(visible ? View.VISIBLE : View.GONE);

            if (parkingConfig.isTrafficEnabled()) {
                btnTraffic.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * True only while the search text field holds focus. The map click handlers use it to decide
     * whether to close the search.
     */
    public boolean getParkingSearchFocus(){
        boolean bRet = false;
        if(search != null && search.getSearchEdit() != null){
            if(search.getSearchEdit().isFocused()){
                bRet = true;
            }
        }
        return bRet;
    }

    @Override
    protected void injectDependencies() {
        // Builds the component from the application's parking component and injects
        // googleDirectionsService and parkingConfig. createPresenter reads parkingMapComponent, so
        // it depends on this having run first.
        parkingMapComponent = DaggerParkingMapComponent.builder()
                .parkingModule(new ParkingModule(ParkingApplication.getInstance()))
                .parkingComponent(ParkingApplication.getInstance().getParkingComponent())
                .build();

        parkingMapComponent.inject(this);
    }

    @Override
    protected ParkingMapPresenter createPresenter() {
        return parkingMapComponent.presenter();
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
    public void showDialogSelectCity() {
        // Shows the prebuilt dialog only if it is not already visible, so repeated calls do not
        // stack dialogs.
        if (!alertDialogSelectCity.isShowing()) {
            final SpannableString textDialog = new SpannableString(
                    "Хотите выбрать другой город?\n" +
                            "Вы будете автоматически перенаправлены " +
                            "на страницу входа в приложение."
            );
            alertDialogSelectCity.show();
        }
    }

    @Override
    public void configLoaded(Config config) {

        // The number of locales decides the layout: one city hides the switch, two show it, and
        // any other count hides it. A null list changes nothing.
        if (config.getLocales() != null) {
            if (config.getLocales().size() == 1) {
                segmentedGroup.setVisibility(View.GONE);
                Config.Locale cityLocation = config.getLocales().get(0);
                // The city's position is its first coordinate. It is also kept in latLngCity to
                // bound geocoding in findAddress.
                final LatLng latLng = new LatLng(cityLocation.getLocation().getCoordinates().get(0).getLatitude(),
                        cityLocation.getLocation().getCoordinates().get(0).getLongitude());
                latLngCity = latLng;
                if (map != null) {
                    android.location.Location location = presenter.getLastKnowLocation();
                    // With no known location the camera goes to the city, but only for the first
                    // view. The location is then tried once more after a delay.
                    if (location == null) {

                        if (setUpMap) {
                            Log.d("GeolocationIssue", "config loaded and last location unknown");
                            map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, INITIAL_ZOOM_LEVEL), 1000, null);
                        }

                        // After 2000 ms the last location is read again. If it is known by then,
                        // the camera moves there at zoom 15.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Log.d("GeolocationIssue", "try get last location");
                                android.location.Location lastKnowLocation = presenter.getLastKnowLocation();
                                if (lastKnowLocation != null) {
                                    LatLng latLng = new LatLng(lastKnowLocation.getLatitude(),
                                            lastKnowLocation.getLongitude());
                                    map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, INITIAL_ZOOM_LEVEL), 1000, null);
                                    Log.d("GeolocationIssue", "map.animateCamera reserve");
                                }
                            }
                        }, 2000);
                    } else {
                        Log.d("GeolocationIssue", "config loaded and last location known");
                    }
                }

            } else if (config.getLocales().size() == 2) {
                // Two cities: the camera starts on the first, and each radio button animates to
                // its city at zoom 13 when checked.
                segmentedGroup.setVisibility(View.VISIBLE);
                final Config.Locale cityOneLocation;
                final Config.Locale cityTwoLocation;
                cityOneLocation = config.getLocales().get(0);
                cityTwoLocation = config.getLocales().get(1);
                final LatLng latLng1 = new LatLng(cityOneLocation.getLocation().getCoordinates().get(0).getLatitude(),
                        cityOneLocation.getLocation().getCoordinates().get(0).getLongitude());
                latLngCity = latLng1;
                LatLng latLng2 = new LatLng(cityTwoLocation.getLocation().getCoordinates().get(0).getLatitude(),
                        cityTwoLocation.getLocation().getCoordinates().get(0).getLongitude());
                if (map != null) {
                    if (setUpMap) {
                        map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng1, INITIAL_ZOOM_LEVEL), 1000, null);
                    }
                }
                // Checking city one happens before the listeners are attached, so it does not
                // animate the camera.
                radioButtonCityOne.setChecked(true);
                radioButtonCityOne.setText(cityOneLocation.getName());
                radioButtonCityTwo.setText(cityTwoLocation.getName());
                radioButtonCityOne.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            if (map != null) {
                                if (setUpMap) {
                                    map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng1, CITY_ZOOM_LEVEL), 1000, null);
                                }
                            }
                        }
                    }
                });
                radioButtonCityTwo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            if (map != null) {
                                if (setUpMap) {
                                    map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng2, CITY_ZOOM_LEVEL), 1000, null);
                                }
                            }
                        }
                    }
                });
            } else {
                // Any other locale count hides the switch and leaves the camera where it is.
                segmentedGroup.setVisibility(View.GONE);
            }
        }
    }
    private void updateResultMap() {
        {
            // Requests fresh data, then rebuilds the current tab's list from the cached entries
            // that are available now.
            presenter.getZones();

            presenter.getMapObjects();
            presenter.getFavoriteMapObejcts();
            search.removeAllSearchable();
            search.clearResults();
            currentSearchResultList.clear();

            // For the zone tab, an empty cache leaves the previous count in place. The parking and
            // favorites tabs fall back to 1.
            if(tabSelected==0) {

                if (localZone.size() > 0) {
                    currentSearchResultList.addAll(localZone);
                }
                if (currentSearchResultList.size()>0){
                    search.setCountResult(currentSearchResultList.size());
                }

            }
            if(tabSelected==1){

                if (localParking.size() > 0) {
                    currentSearchResultList.addAll(localParking);
                }
                if (currentSearchResultList.size()>0){
                    search.setCountResult(currentSearchResultList.size());
                }
                else
                {
                    search.setCountResult(1);
                }
            }
            if(tabSelected==2){

                if (liked.size() > 0) {

                    currentSearchResultList.addAll(liked);
                }

                if (currentSearchResultList.size() > 0) {

                    search.setCountResult(currentSearchResultList.size());
                } else {
                    search.setCountResult(1);
                }
            }


            search.setSearchables((ArrayList<SearchResult>) currentSearchResultList);
        }

    }


    @Override
    public void mapObjectsLoaded(List<MapObject> mapObjects) {
        Log.d("ObjectLoaded", "MapObject");

        // An empty result keeps the previous objects, so markers are not wiped by an empty load.
        // The address entries are still rebuilt from the new list.
        if (mapObjects.size() > 0) {
            this.mapObjects.clear();
            this.mapObjects.addAll(mapObjects);
        }
        if (localParking.size() > 0) {
            localParking.clear();
        }
        // Only objects with an address become parking search entries. Each entry carries the
        // object id as data, which is what favorites and parking clicks match on.
        for (int x = 0; x < mapObjects.size(); x++){
           if(mapObjects.get(x).getAddress()!=null) {

               SearchResult option = new SearchResult(mapObjects.get(x).getAddress().toString(),"", mapObjects.get(x).getId(), getResources().getDrawable(R.drawable.ic_call_made_black_24dp));
               localParking.add(option);
           }
        }
        // Tells the SearchBox that tab 2's local data changed.
        search.setUpdateDataLocal(2);


    }


    @Override
    public void zonesLoaded(List<Zone> zones) {
        Log.d("ObjectLoaded", "Zone");
        // An empty list keeps the previous zones. The search entries are cleared and rebuilt, so
        // they end up empty.
        if(zones.size()>0) {
            this.zones.clear();
            this.zones.addAll(zones);
        }
        if(localZone.size() > 0){
            localZone.clear();
        }
        for(int x = 0; x < zones.size(); x++){
            // Each zone entry shows the zone's text form and carries its id as a string.
            SearchResult option = new SearchResult(zones.get(x).toString(), "",  String.valueOf(zones.get(x).getId()), getResources().getDrawable(R.drawable.ic_keyboard_arrow_right_black_24dp));
            localZone.add(option);
        }
    }

    /**
     * Set in the icon-click handler and read later by the favorites removal dialog.
     */
    int positionClick = 0;

    @Override
    public void favoriteMapObjectsLoaded(List<MapObject> mapObjects) {
        Log.d("ObjectLoaded", "Favorite");
        // Text is black while favorites exist and is switched to gray when the placeholder entry
        // is shown below.
        search.getSearchEdit().setTextColor(Color.BLACK);
        if (mapObjects.size() > 0)
        {
            favoriteMapObejct.clear();
            favoriteMapObejct.addAll(mapObjects);
        }


        if(liked.size() > 0) {
            liked.clear();
        }

        // Sorts by favorite title before building entries, so the favorites tab lists them in
        // title order.
        Comparator<MapObject> comparator = new Comparator<MapObject>() {
            public int compare(MapObject mapObject, MapObject t1) {
                return mapObject.getFavoriteTitle().compareTo(t1.getFavoriteTitle());
            }
        };
        if(mapObjects.size() > 0) {
            Collections.sort(mapObjects, comparator);

            for (int x = 0; x < mapObjects.size(); x++) {
                // Only objects flagged with getIsFavorite() == 1 become favorite entries.
                if(mapObjects.get(x).getIsFavorite()==1)
                {
                    SearchResult option = new SearchResult(mapObjects.get(x).getFavoriteTitle(),"", mapObjects.get(x).getId(), getResources().getDrawable(R.drawable.ic_close_black_24dp));
                    liked.add(option);
                    likedMapObjects.add(mapObjects.get(x));
                }
            }

        }
        else{
            // With no favorites a single placeholder entry is shown. The icon-click handler
            // recognizes it by its title and ignores clicks on it.
            SearchResult option = new SearchResult(getString(R.string.empty_favorite_parking));
            option.pasteTitle = "";
            search.getSearchEdit().setTextColor(Color.GRAY);
            liked.add(option);


        }
        // Refreshes map objects after every favorites load.
        presenter.getMapObjects();
    }

    @Override
    public void geocodeAddressComplete(final double latitude, final double longitude) {


        // Called from the geocoder worker thread, so the activity callback is posted to the main
        // looper.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                searchStateListener.onAddressFound(latitude, longitude);

            }
        });

    }


    /**
     * Geocoding blocks, so it runs on a worker thread. A success and a failure toast are both
     * posted to the UI thread.
     */
    private void findAddress(String address) {
        // Geocoding runs on a new thread. A hit calls geocodeAddressComplete, a miss posts a toast
        // to the UI thread, and an IOException is only printed.
        final String lAddr = address;
        final Thread threadGeoCoder = new Thread(new Runnable() {


            public void run() {

                Address add;
                Geocoder gc = new Geocoder(getContext());
                try {
                    List<Address> list;
                    if(latLngCity != null) {
                        // Searches a box of 0.5 degrees on each side of the city position.
                        // Example: a city at 55.0, 37.0 limits results to 54.5 to 55.5 latitude
                        // and 36.5 to 37.5 longitude, with at most one result.
                        list = gc.getFromLocationName(lAddr, 1, latLngCity.latitude - 0.5,
                                latLngCity.longitude - 0.5,
                                latLngCity.latitude + 0.5,
                                latLngCity.longitude + 0.5);
                    }
                    else
                    {
                        list = gc.getFromLocationName(lAddr, 1);
                    }
                    // Only the first address is used. Its coordinates go to
                    // geocodeAddressComplete.
                    if(list != null && list.size() > 0) {

                        add = list.get(0);
                        double lat = add.getLatitude();
                        double lon = add.getLongitude();
                        geocodeAddressComplete(lat, lon);

                    }
                    else
                    {
                        // Toasts need the UI thread, so the not-found message is posted through
                        // the activity.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getContext(), "Не удалось найти указанный объект: " + lAddr, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

        //для таймера
        Timer timer;
        TimerTask timerTask;
        int delay = 5000;
        // The thread starts first, and then the timer is scheduled to interrupt it after 5000 ms.
        threadGeoCoder.start();

        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                threadGeoCoder.interrupt();
            }
        };
        timer.schedule(timerTask, delay);
    }


    /**
     * Back steps STATE_SEARCH_KEYBOARD to STATE_SEARCH_FULL, then to STATE_SEARCH and closes the
     * search. The event is always consumed, even in STATE_SEARCH.
     */
    @Override
    public boolean onBackButtonPressed() {

        // The box is made visible before the state is stepped, so Back always shows it again.
        search.setVisibility(View.VISIBLE);
        if (state == STATE_SEARCH_KEYBOARD)
        {
            state = STATE_SEARCH_FULL;
        }
        else if (state == STATE_SEARCH_FULL)
        {
            search.closeSearchBack();
            state = STATE_SEARCH;
        }

        return true;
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
    public void showCenterMap(LatLng latLng) {
        if (map != null) {
            Log.d("GeolocationIssue", "showCenterMap: lat = " + latLng.latitude + ", lng = " + latLng.longitude);
            // Centers on the given point at zoom 15 over one second. Nothing happens before the
            // map is ready.
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, INITIAL_ZOOM_LEVEL), 1000, null);
        }
    }

    @Override
    public void showMessage(String message) {
        showToastWithMessage(message);
    }

    @Override
    public void showDialogSelectCity(City city) {
        // Same guard as the no-argument overload: the prebuilt dialog is shown only when it is not
        // already showing.
        if (!alertDialogSelectCity.isShowing()) {
            final SpannableString textDialog = new SpannableString(
                    "Ваш город: " + city.getName() + ". Хотите выбрать другой город?\n" +
                            "Вы будете автоматически перенаправлены " +
                            "на страницу входа в приложение."
            );
            alertDialogSelectCity.show();
        }
    }

    private void openChoiceCityActivity() {
        Intent intent = new Intent(getContext(), ChoiseCityActivity.class);
        // Clears activities above the chooser and starts it in a new task when needed. The
        // positive-button handler then finishes the current activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

}
