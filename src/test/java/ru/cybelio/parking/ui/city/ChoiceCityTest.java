/*
 * Starts ChoiseCityActivity directly and follows its location flow. The activity asks for location
 * permissions and the test answers as the platform would. The city list then marks either the city
 * nearest a simulated GPS fix, after a delay, or, without location, a city already stored in
 * preferences. Confirming stores the chosen city and signs the user out to AuthActivity. Rows are
 * read by forcing a tall layout of the RecyclerView, and the last known location in the Storage
 * singleton is cleared after each test.
 */
package ru.cybelio.parking.ui.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.cybelio.parking.R;
import ru.cybelio.parking.ServerTestBase;
import ru.cybelio.parking.domain.Storage;
import ru.cybelio.parking.ui.activity.AuthActivity;
import ru.cybelio.parking.ui.activity.ChoiseCityActivity;

/** City choice (unreachable in this build, so started directly): the list, the nearest city, confirm. */
public class ChoiceCityTest extends ServerTestBase {

    private ChoiseCityActivity activity;

    @After
    public void forgetLocation() {
        Storage.getInstance().setLastKnownLocation(null);
    }

    private SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("ParkingSharedPreferences", 0);
    }

    private RecyclerView list() {
        RecyclerView list = activity.findViewById(R.id.rv_cities);
        // measure(0, 0) passes UNSPECIFIED specs, and the 4000-pixel-tall layout leaves room for
        // all thirteen rows, so each city is a child view.
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        return list;
    }

    /** The cities in list order, the marked one with a "*". */
    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        RecyclerView list = list();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.tv_item_city)).getText()
                    + (row.findViewById(R.id.iv_selected).getVisibility() == View.VISIBLE ? "*" : ""));
        }
        return rows;
    }

    private boolean confirmEnabled() {
        Toolbar toolbar = activity.findViewById(R.id.container_choise_city).findViewById(R.id.toolbar);
        // The confirm item stays disabled until some city is marked.
        return toolbar.getMenu().findItem(R.id.action_confirm).isEnabled();
    }

    /** Answers the location request the activity made as the user does: the platform grants or not, then tells it. */
    private void answerLocationRequest(boolean grant) {
        // Idling first lets the activity make its permission request, and no toast may have
        // appeared before the answer.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The three permissions are requested together in this order, and the results array is
        // filled to match their count.
        assertEquals(Arrays.asList(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION), Arrays.asList(request.requestedPermissions));
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) {
            // Granting in the application shadow as well keeps any later permission check by the
            // activity in line with the results passed in.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        }
        // The activity's own callback is called by hand with the request code it used, as the
        // platform would deliver it.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    @Test
    public void nearestCityIsOfferedAndTheConfirmedChoiceIsStoredAndSignsOut() {
        signIn();
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location nearKazan = new Location(LocationManager.GPS_PROVIDER);
        nearKazan.setLatitude(55.75);
        nearKazan.setLongitude(49.2);
        nearKazan.setTime(System.currentTimeMillis());
        // The simulated fix at 55.75, 49.2 lies near Kazan and is stamped with the current time.
        shadowOf(locationManager).simulateLocation(nearKazan);

        activity = Robolectric.buildActivity(ChoiseCityActivity.class).setup().get();
        answerLocationRequest(true);
        // Thirteen cities in alphabetical order, none marked yet.
        assertEquals("[Белгород, Владимир, Воронеж, Екатеринбург, Казань, Калуга, Курск, Пермь, Рязань, "
                + "Санкт-Петербург, Тверь, Тула, Тюмень]", rows().toString());
        assertFalse(confirmEnabled());

        // the nearest city is picked after 20 s from the fix the activity got
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        // Казань is index 4 in that order, counting from Белгород at 0.
        assertEquals("Казань*", rows().get(4));
        assertTrue(confirmEnabled());

        // Child 10 is Тверь; tapping it moves the mark from the suggested city to the user's
        // choice.
        list().getChildAt(10).findViewById(R.id.container_item_city).performClick();
        assertEquals("Тверь*", rows().get(10));
        assertEquals("Казань", rows().get(4));
        ((Toolbar) activity.findViewById(R.id.container_choise_city).findViewById(R.id.toolbar)).getMenu()
                .performIdentifierAction(R.id.action_confirm, 0);
        // Idling runs what the confirm action posted before its results are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Тверь", prefs().getString("shared_preferences_key_city", null));
        // The username is removed, so confirming a city signs the user out, and AuthActivity is
        // started on a cleared task.
        assertNull(prefs().getString("username", null));
        Intent start = shadowOf(activity).getNextStartedActivity();
        assertEquals(AuthActivity.class.getName(), start.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, start.getFlags());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutLocationAccessTheUserIsToldAndAStoredCityIsMarkedAtOnce() {
        // commit writes synchronously, so the city is stored before the activity is created.
        prefs().edit().putString("shared_preferences_key_city", "Тула").commit();
        activity = Robolectric.buildActivity(ChoiseCityActivity.class).setup().get();
        answerLocationRequest(false);

        // A denied permission leads to a toast asking the user to allow location access in
        // settings.
        assertEquals("Пожалуйста, откройте настройки и разрешите доступ приложению к геолокации, требуется для "
                + "определения вашего местоположения", ShadowToast.getTextOfLatestToast());
        // Тула, index 11, is marked without the 20-second wait, and confirming is possible at
        // once.
        assertEquals("Тула*", rows().get(11));
        assertTrue(confirmEnabled());
    }
}
