/*
 * Follows the launcher SplashActivity to its next screen in three states. A fresh start without an
 * account goes to AuthActivity's start screen, a recreation with saved state goes straight to
 * MainActivity, and a signed-in fresh start goes to MainActivity, whose map is then checked for
 * the server's parkings. Each next activity is built from the intent the splash recorded, so any
 * extras it set carry over.
 */
package ru.cybelio.parking.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.maps.GoogleMap;

import org.junit.Test;
import org.robolectric.Robolectric;


import ru.cybelio.parking.MainActivity;
import ru.cybelio.parking.R;
import ru.cybelio.parking.ServerTestBase;
import ru.cybelio.parking.ui.activity.AuthActivity;
import ru.cybelio.parking.ui.activity.SplashActivity;
import ru.cybelio.parking.ui.fragment.auth.StartScreenFragment;

/** The app's start: where the launcher activity sends a new and a signed-in user. */
public class AppStartTest extends ServerTestBase {

    @Test
    public void newUserLandsOnTheSignInStartScreen() {
        // setup runs the full create, start and resume cycle with no saved state, which is the
        // path on which the splash decides where to go.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(AuthActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Building AuthActivity from the recorded intent checks that the screen the splash chose
        // really opens on the start screen fragment.
        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class, next).setup().get();
        assertTrue(auth.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof StartScreenFragment);
        assertTrue(auth.findViewById(R.id.login_cabinet_button).isShown());
    }

    @Test
    public void recreatedLauncherGoesToTheMainScreenWithoutChecks() {
        // A non-null saved Bundle makes the activity treat this as a recreation, and it goes to
        // MainActivity even though this test never signs in.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create(new Bundle()).get();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void signedInUserLandsOnTheMapWithTheServersParkingsAndZones() {
        // signIn from ServerTestBase stores an account, which changes the splash's choice from
        // AuthActivity to MainActivity.
        signIn();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // the parkings' lines and areas are drawn; their markers stand in clusters at the city zoom
        GoogleMap map = drawnMap(main);
        await(() -> !map.getPolylines().isEmpty());
        showAllMarkers(map);
    }
}
