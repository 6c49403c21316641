/*
 * Follows one server notice through MainActivity. The notice is shown in the page block above the
 * parking screen, closed with its close icon, kept hidden when the parking screen is opened again
 * from the side menu, and still listed in the profile's notification history tab. SideMenuTest's
 * helpers find and click menu rows by their text.
 */
package ru.cybelio.parking.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import ru.cybelio.parking.MainActivity;
import ru.cybelio.parking.R;
import ru.cybelio.parking.ServerTestBase;
import ru.cybelio.parking.ui.fragment.SideMenuTest;
import ru.cybelio.parking.ui.fragment.profile.NotificationHistoryFragment;

/** The main notice above the parking screen, closed for good, and the profile's notification history. */
public class NoticesTest extends ServerTestBase {

    /**
     * The one notice the test server supplies; both the page block and the history row are
     * compared against it.
     */
    private static final String NOTICE = "С 1 апреля в зоне 102 действует новый тариф";

    @Test
    public void mainNoticeIsShownUntilClosedAndStaysInTheHistory() {
        signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The notice arrives after the screen is set up, so the test waits for the block to become
        // visible.
        await(() -> main.findViewById(R.id.page_block_view).getVisibility() == View.VISIBLE);
        View notice = main.findViewById(R.id.page_block_view);
        assertEquals(NOTICE, ((TextView) notice.findViewById(R.id.tv_content)).getText().toString());
        notice.findViewById(R.id.iv_close_pageblock).performClick();
        // Closing hides the block at once, with nothing to wait for.
        assertEquals(View.GONE, notice.getVisibility());

        // a new parking screen reads the stored notices again and leaves the closed one out
        await(() -> SideMenuTest.rows(SideMenuTest.menu(main)).contains("Найти парковку"));
        SideMenuTest.click(SideMenuTest.menu(main), "Найти парковку");
        // A block that stays hidden cannot be awaited, so the test lets two seconds of wall time
        // pass, giving the reopened screen the chance to show the notice if it were going to.
        long until = System.currentTimeMillis() + 2000;
        await(() -> System.currentTimeMillis() > until);
        assertEquals(View.GONE, main.findViewById(R.id.page_block_view).getVisibility());

        await(() -> SideMenuTest.rows(SideMenuTest.menu(main)).contains("Личный кабинет"));
        SideMenuTest.click(SideMenuTest.menu(main), "Личный кабинет");
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        // Tab index 2 is the notification history; its title is checked before it is selected, so
        // a change in tab order fails here instead of later.
        assertEquals("Уведомления", tabs.getTabAt(2).getText().toString());
        tabs.getTabAt(2).select();
        // Idling lets the tab's fragment be created and attached before the child fragment manager
        // is searched.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment profile = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        ListView history = null;
        for (Fragment tab : profile.getChildFragmentManager().getFragments()) {
            if (tab instanceof NotificationHistoryFragment) {
                history = tab.getView().findViewById(android.R.id.list);
            }
        }
        // The lambda needs an effectively final variable, hence the copy.
        ListView list = history;
        // Exactly one entry: the closed notice is still in the history.
        await(() -> list.getAdapter().getCount() == 1);
        assertEquals(NOTICE, ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
    }
}
