/*
 * Walks the app from SplashActivity through every activity it launches. It reads each started
 * Intent from the current activity's shadow, builds and sets up the named class with that Intent,
 * waits three seconds and then prints the new screen's fragments and visible texts. Optional
 * system properties first put a username and password into the preferences, so the screens start
 * signed in. The loop ends at the first activity that starts no other.
 */
package ru.cybelio.parking;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import ru.cybelio.parking.ui.activity.SplashActivity;

/**
 * The start command (see README): launches the app from its launcher activity against the
 * replacement server and prints every screen it reaches. With -Dstart.user and -Dstart.password
 * the app starts signed in with those credentials.
 */
public class StartApp extends ServerTestBase {

    @Test
    public void start() {
        String user = System.getProperty("start.user");
        // The credentials go into the same preferences file and keys that a real sign-in writes.
        // commit() writes them before the splash screen is built. The password is null when only
        // start.user is given.
        if (user != null) {
            org.robolectric.RuntimeEnvironment.getApplication()
                    .getSharedPreferences("ParkingSharedPreferences", 0).edit()
                    .putString("username", user).putString("password", System.getProperty("start.password")).commit();
        }
        System.out.println("Replacement server: " + server.getUrl());
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        while (true) {
            // getNextStartedActivity consumes the recorded Intent. Only the first activity each
            // screen starts is followed, because the next pass reads the new activity's shadow,
            // not the old one's.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                break;
            }
            System.out.println("-> " + next.getComponent().getClassName() + " started by " + activity.getClass().getSimpleName());
            activity = Robolectric.buildActivity(classOf(next), next).setup().get();
            final Activity shown = activity;
            // let the screen load its data from the server
            long until = System.currentTimeMillis() + 3000;
            // The condition looks only at the clock, so every screen gets the full 3000 ms
            // whatever it does in that time.
            await(() -> System.currentTimeMillis() > until);
            print(shown);
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            // The generic cast is unchecked at runtime, so a component naming a non-Activity class
            // fails later in buildActivity, not here. A class that cannot be found ends the run as
            // IllegalStateException.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void print(Activity activity) {
        System.out.println("== Screen: " + activity.getClass().getName());
        if (activity instanceof FragmentActivity) {
            printFragments(((FragmentActivity) activity).getSupportFragmentManager(), "   ");
        }
        StringBuilder texts = new StringBuilder();
        collectTexts(activity.getWindow().getDecorView(), texts);
        System.out.println("   texts:" + texts);
    }

    private static void printFragments(FragmentManager manager, String indent) {
        // Recurses into each fragment's child manager and adds three spaces of indent per level.
        // Fragments that are not visible are still listed, marked as hidden.
        for (Fragment fragment : manager.getFragments()) {
            System.out.println(indent + "fragment " + fragment.getClass().getSimpleName() + (fragment.isVisible() ? "" : " (hidden)"));
            printFragments(fragment.getChildFragmentManager(), indent + "   ");
        }
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // isShown is false when the view or any ancestor is not visible, so the whole subtree is
        // skipped. Empty texts are left out, and the rest are appended in tree order as [text].
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
