/*
 * Adopts the MapView of the first inflated layout, and on each later view creation swaps it in for
 * the new layout's MapView. super.onViewCreated runs first, so the presenter is attached before
 * the map is touched. The map arrives asynchronously, and map stays null until setUpMap is called.
 */
package ru.cybelio.parking.ui.fragment.googlemaps;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.MapView;

import ru.cybelio.parking.R;
import ru.cybelio.parking.fitcore.maps.googlemaps.androidmapsextensions.GoogleMap;
import ru.cybelio.parking.fitcore.maps.googlemaps.androidmapsextensions.MapsExtensions;
import ru.cybelio.parking.fitcore.maps.googlemaps.androidmapsextensions.OnMapReadyCallback;
import ru.cybelio.parking.ui.fragment.BaseMvpFragment;
import ru.cybelio.parking.ui.presenter.parking.ParkingMapPresenter;

/**
 * Map screen base: takes the map from the layout's map view, forwards the view's lifecycle to it
 * and calls setUpMap() once the map is ready. The map view lives as long as the fragment: a view
 * rebuilt after the back stack gets it back with what is drawn on it, its selection and camera.
 */
public abstract class MapExtBaseFragment extends BaseMvpFragment<ParkingMapPresenter.View, ParkingMapPresenter> {

    protected GoogleMap map;
    /**
     * Set on the first view creation and kept through view destruction; it is the only MapView
     * ever given onCreate.
     */
    private MapView mapView;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MapView layoutMapView = (MapView) view.findViewById(R.id.map_view);
        // A retained map view means the view is being rebuilt, and the new layout's map view is
        // used only to find the slot.
        if (mapView != null) {
            ViewGroup parent = (ViewGroup) layoutMapView.getParent();
            // The placeholder's index and layout params are reused, so the retained view lands in
            // the same position with the same sizing.
            int index = parent.indexOfChild(layoutMapView);
            // The retained view is detached from its old parent before being added, because a view
            // that still has a parent cannot be added elsewhere.
            parent.removeViewAt(index);
            ((ViewGroup) mapView.getParent()).removeView(mapView);
            parent.addView(mapView, index, layoutMapView.getLayoutParams());
            // Returning here skips onCreate and the map request, so setUpMap runs once per
            // fragment.
            return;
        }
        mapView = layoutMapView;
        // The saved bundle lets the map view restore its state after recreation. This call must
        // come before the map view's other lifecycle calls.
        mapView.onCreate(savedInstanceState);
        // The callback arrives later, asynchronously. Code that runs before it must allow map to
        // be null.
        MapsExtensions.getExtendedMap(mapView, new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map = googleMap;
                setUpMap();
            }
        });
    }

    protected void setUpMap() {
    }

    @Override
    public void onStart() {
        super.onStart();
        mapView.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        // Pause and stop reach the map view before super, in the reverse of the order used for
        // start and resume.
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onStop() {
        mapView.onStop();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // mapView is still null when the fragment is destroyed without ever having created a view.
        if (mapView != null) {
            mapView.onDestroy();
        }
        // Clearing the reference makes any late caller see null instead of a destroyed map.
        map = null;
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mapView != null) {
            mapView.onLowMemory();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }
}
