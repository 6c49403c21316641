/*
 * Base class for the parking-screen tests: it signs in, launches MainActivity, waits for the map
 * to be drawn and keeps the activity and map in fields that the helpers then act on. The helpers
 * that tap or click drain the main looper afterwards, so work the app posted has run before a test
 * asserts. deviceAt fakes a GPS fix with location permissions granted. The @After hook clears the
 * location the Storage singleton remembers, so it cannot carry into the next test.
 */
package ru.cybelio.parking.ui.parking;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


import ru.cybelio.parking.MainActivity;
import ru.cybelio.parking.R;
import ru.cybelio.parking.ServerTestBase;
import ru.cybelio.parking.domain.Storage;

/** The parking screen of a signed-in user, its map and the device it runs on. */
abstract class ParkingScreenTestBase extends ServerTestBase {

    // Parking 3 of the seed: a point, zone 102; parkomat 8 stands alone too.
    static final LatLng PARKING_3 = new LatLng(56.128, 40.416);
    static final LatLng PARKOMAT_8 = new LatLng(56.1205, 40.402);

    /**
     * Set by start(); both stay null until it runs, so every helper that reads them needs start()
     * first.
     */
    MainActivity main;
    GoogleMap map;

    @After
    public void forgetLocation() {
        // Storage is a process-wide singleton, so without this reset a location stored by one test
        // would still be there for the next.
        Storage.getInstance().setLastKnownLocation(null);
    }

    /** The app's start for a signed-in user, once the server's objects are drawn. */
    MainActivity start() {
        signIn();
        // setup() takes the activity through create, start, resume and visible before the map is
        // looked up.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        map = drawnMap(main);
        return main;
    }

    Marker markerAt(LatLng position) {
        for (Marker marker : map.getMarkers()) {
            // LatLng equality is exact, so the coordinates must match digit for digit; a nearby
            // marker is not accepted.
            if (marker.getPosition().equals(position)) {
                return marker;
            }
        }
        // Failing with the position names the missing marker in the test report.
        throw new AssertionError("no marker at " + position);
    }

    void tap(Marker marker) {
        map.performMarkerClick(marker);
        idle();
    }

    void click(int id) {
        main.findViewById(id).performClick();
        idle();
    }

    /** A text of the info sheet, null while no sheet is shown. */
    String sheetText(int id) {
        View view = main.findViewById(R.id.parking_info_container).findViewById(id);
        // The cast assumes the id names a TextView inside the info container.
        return view == null ? null : ((TextView) view).getText().toString();
    }

    /** The device knows where it is, and the app may ask. */
    static void deviceAt(double latitude, double longitude) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = app.getSystemService(LocationManager.class);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).simulateLocation(fix);
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String dialogText(AlertDialog dialog) {
        // Title and message are joined with " / ", the form the tests' expected strings use.
        return ((TextView) dialog.findViewById(R.id.alertTitle)).getText() + " / "
                + ((TextView) dialog.findViewById(android.R.id.message)).getText();
    }

    static void idle() {
        // Runs the main looper's tasks that are due now; tasks scheduled later need idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
