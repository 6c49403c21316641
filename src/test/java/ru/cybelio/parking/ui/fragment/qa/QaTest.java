/*
 * Drives the QA screen inside MainActivity under Robolectric, against the test server from
 * ServerTestBase. Each test signs in, builds the activity and opens the screen through the options
 * item with id Menu.FIRST, then reads the screen's list of server URLs. Helpers lay the
 * RecyclerView out by hand, tap icons inside a chosen row and add a URL through the add dialog.
 * The tests then check the rows, the stored preferences, the toolbar's visibility and the toolbar
 * colour after a theme switch. The theme is static and shared by all tests, so it is set back
 * after each one.
 */
package ru.cybelio.parking.ui.fragment.qa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.cybelio.parking.MainActivity;
import ru.cybelio.parking.R;
import ru.cybelio.parking.ServerTestBase;
import ru.cybelio.parking.provider.zone.ZoneContract;
import ru.cybelio.parking.ui.fragment.fine.MyFinesFragment;
import ru.cybelio.parking.ui.theme.ThemeUtil;
import ru.cybelio.parking.ui.theme.Themes;

/**
 * QA servers and the theme switch, opened as MainActivity opens them when the build shows its QA
 * menu item (this build doesn't).
 */
public class QaTest extends ServerTestBase {

    /**
     * Built and set up anew before every test; the helpers read the activity from it rather than
     * keeping their own reference.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void openQaScreen() {
        // Sign-in comes before the activity is built, so the activity starts signed in; the
        // selection test later checks that "username" has been cleared.
        signIn();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The QA screen is reached through the options item whose id is Menu.FIRST, the same id
        // the toolbar test clicks again from the fines screen.
        shadowOf(controller.get()).clickMenuItem(Menu.FIRST);
        // Runs the main looper's pending tasks so the transaction that shows the QA screen has
        // finished before any test reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void defaultTheme() {
        // themeSwitchRestylesTheScreen changes the theme through static ThemeUtil, so every test
        // ends by setting Themes.DEFAULT again.
        ThemeUtil.setTheme(Themes.DEFAULT);
    }

    /**
     * Returns the URL text of every row, in list order.
     */
    private List<String> rows() {
        RecyclerView list = controller.get().findViewById(R.id.rv_urls);
        // The list is measured and laid out by hand in a tall 480 by 4000 box so that all rows, up
        // to eight here, get child views. A RecyclerView only creates children for rows that fit
        // inside its bounds, so a shorter box would drop rows from the result.
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_text)).getText().toString());
        }
        return rows;
    }

    /**
     * The row argument is a child index. It equals the adapter position only because rows() laid
     * every row out from the top, so call this after rows().
     */
    private void tapInRow(int row, int id) {
        RecyclerView list = controller.get().findViewById(R.id.rv_urls);
        list.getChildAt(row).findViewById(id).performClick();
    }

    private void add(String url) {
        shadowOf(controller.get()).clickMenuItem(R.id.action_add);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Добавить тестовый контур", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        ((EditText) dialog.findViewById(R.id.et_url)).setText(url);
        // Idling after the positive button lets the list update before the next rows() call reads
        // it.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void serversAreListedAddedRemovedAndOneIsSelected() {
        MainActivity main = controller.get();
        assertEquals("Тестовые контуры", main.getTitle().toString());
        List<String> servers = new ArrayList<>(Arrays.asList("https://qa-host.example", "https://city-one.example",
                "https://city-two.example", "https://city-three.example", "https://city-four.example",
                "https://city-five.example", "https://city-six.example"));
        // Seven URLs at the start: index 0 is qa-host, followed by six city servers.
        assertEquals(servers, rows());

        // An empty URL is rejected, and the list keeps its seven rows.
        add("");
        assertEquals(servers, rows());
        add("https://qa-mine.example");
        servers.add("https://qa-mine.example");
        assertEquals(servers, rows());
        // Removing row 1 drops city-one. The rest keep their order, so the added URL ends up at
        // index 6.
        tapInRow(1, R.id.iv_remove);
        servers.remove(1);
        assertEquals(servers, rows());
        SharedPreferences prefs = main.getSharedPreferences("ParkingSharedPreferences", 0);
        // The preference holds the list as a JSON array string, with slashes written as "\/" by
        // Android's JSON serializer.
        assertEquals("[\"https:\\/\\/qa-host.example\",\"https:\\/\\/city-two.example\",\"https:\\/\\/city-three.example\","
                + "\"https:\\/\\/city-four.example\",\"https:\\/\\/city-five.example\",\"https:\\/\\/city-six.example\","
                + "\"https:\\/\\/qa-mine.example\"]", prefs.getString("qa_urls", null));

        // selecting a server signs out, drops the old server's zones and starts the app's main screen afresh
        await(() -> rows(ZoneContract.CONTENT_URI, "number").size() == 4);
        // Row 6 is qa-mine after the removal above, since seven rows span indexes 0 to 6.
        tapInRow(6, R.id.iv_select);
        assertEquals("https://qa-mine.example", prefs.getString("qa_selected_url", null));
        assertNull(prefs.getString("username", null));
        assertEquals(0, rows(ZoneContract.CONTENT_URI, "number").size());
        // The old activity finishes, and a new MainActivity is the next activity started.
        assertTrue(main.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mainToolbarIsHiddenWhileQaIsShownAndIsTheAppBarAgainAfter() {
        MainActivity main = controller.get();
        assertEquals(View.GONE, main.getToolbar().getVisibility());
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // the map below hides the app bar again (it has its own search bar); the fines screen has one
        assertEquals(View.GONE, main.getToolbar().getVisibility());
        // The fines screen is shown before QA is opened, so leaving QA returns to a screen that
        // shows the app bar; the final VISIBLE check depends on this.
        main.onMenuItemClicked(MyFinesFragment.newInstance());
        shadowOf(main).clickMenuItem(Menu.FIRST);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, main.getToolbar().getVisibility());
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, main.getToolbar().getVisibility());
    }

    @Test
    public void themeSwitchRestylesTheScreen() {
        shadowOf(controller.get()).clickMenuItem(R.id.action_set_astana_theme);
        shadowOf(Looper.getMainLooper()).idle();
        // The activity is read from the controller again after the switch instead of reusing the
        // reference from before it.
        MainActivity astana = controller.get();
        assertEquals(ContextCompat.getColor(astana, R.color.astana_color_primary),
                ((ColorDrawable) astana.findViewById(R.id.toolbar).getBackground()).getColor());

        shadowOf(astana).clickMenuItem(R.id.action_set_default_theme);
        shadowOf(Looper.getMainLooper()).idle();
        // The expected colour is resolved against the astana instance's context, while the toolbar
        // is read through controller.get() again.
        assertEquals(ContextCompat.getColor(astana, R.color.color_primary),
                ((ColorDrawable) controller.get().findViewById(R.id.toolbar).getBackground()).getColor());
    }
}
