/*
 * Base for map screens that show parking data from a ParkingPresenter. It inflates the shared map
 * layout and turns on the my-location layer once the view exists. It also gives subclasses helpers
 * to clear the map and move the camera. The helpers all act on mMap, the map held in the one
 * protected field, and the camera helpers do nothing while it is null. Subclasses supply the
 * info-window adapter and their own data loading.
 */
package ru.cybelio.parking.ui.fragment.googlemaps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidmapsextensions.GoogleMap;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.PolylineOptions;

import ru.cybelio.parking.R;
import ru.cybelio.parking.ui.fragment.BaseMvpFragment;
import ru.cybelio.parking.ui.presenter.parking.ParkingPresenter;

public abstract class MapBaseFragment extends BaseMvpFragment<ParkingPresenter.View, ParkingPresenter>
        implements ParkingPresenter.View {

    /**
     * Null until a map is assigned; onViewCreated and both camera helpers check it before use.
     */
    protected GoogleMap mMap;

    protected abstract com.google.android.gms.maps.GoogleMap.InfoWindowAdapter getInfoWindowsAdapter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_maps, parent, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //инициализация карты
        setUpMapIfNeeded();
        // mMap may still be unset after setUpMapIfNeeded returns, so it is checked before use.
        if (mMap != null) {
            mMap.setMyLocationEnabled(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void setUpMapIfNeeded() {
        if (mMap == null) {
        }
    }

    /**
     * Precondition: mMap must already be set, because clear() is called on it directly.
     */
    protected void clearMarkers() {
        mMap.clear();
    }

    protected com.google.android.gms.maps.GoogleMap getMap() {
        setUpMapIfNeeded();
        return null;
    }

    protected abstract void getData(Bundle savedInstanceState);

    protected void addPolyline(PolylineOptions opts) {
    }

    protected void addMarker(LatLng l, String txt) {
        if (mMap != null) {
        }
    }


    protected void moveCamera(LatLngBounds rec) {
        // Example: with padding 25, the bounds are fitted inside the map view with 25 pixels kept
        // clear on every side.
        int padding = 25; // offset from edges of the map in pixels
        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(rec, padding);
        //СМЕСТИТЬ КАМЕРУ
        if (mMap != null) {
            mMap.moveCamera(cu);
        }
    }
    /**
     * Only the center of the bounds is used, together with the given zoom, so at a high zoom part
     * of the bounds can fall outside the view.
     */
    protected void moveCamera(LatLngBounds rec, float zoom) {
        //СМЕСТИТЬ КАМЕРУ
        if (mMap != null) {
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(rec.getCenter(), zoom));
        }
    }
}
