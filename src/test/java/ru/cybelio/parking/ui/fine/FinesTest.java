/*
 * Drives MainActivity under Robolectric against the test server from ServerTestBase to check the
 * fines screens: the user's own list, a fine's detail, paying it by card, and checking fines by
 * plate and certificate. openMyFines must run first in every test, because it signs in, builds the
 * activity into the controller and main fields, and opens the fines entry of the side menu. The
 * helpers current, list, shown and rows all read from main's content_frame. rows turns the whole
 * RecyclerView into one string, so each assertEquals compares a list's headers and rows in order.
 */
package ru.cybelio.parking.ui.fine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import ru.cybelio.parking.MainActivity;
import ru.cybelio.parking.R;
import ru.cybelio.parking.ServerTestBase;
import ru.cybelio.parking.ui.activity.PayMethodSelectionActivity;
import ru.cybelio.parking.ui.fragment.fine.CheckFinesFragment;
import ru.cybelio.parking.ui.fragment.fine.FineDetailedFragment;
import ru.cybelio.parking.ui.fragment.fine.FinesFragment;
import ru.cybelio.parking.ui.fragment.fine.MyFinesFragment;

/** The user's fines, checking fines by plate and registration certificate, a fine's detail and paying it. */
public class FinesTest extends ServerTestBase {

    /**
     * Kept so later steps can hand the running activity a new intent, as the payment page's return
     * link does.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    /**
     * Paying moves a fine from the new group to the paid group, so the expected order of rows
     * changes between the first and the last assertion.
     */
    @Test
    public void myFineIsPaidByCardOnThePaymentPageAndThenListedAsPaid() {
        openMyFines();
        assertEquals("Новые | 12.03.2025, c 08:30 до 09:10 В456ОР33 2000.0 руб. | 12.03.2025, c 08:30 до 09:10"
                + " А123ВС33 2000.0 руб.", rows());

        // Child 0 is the status header, so child 1 is the first fine, the one for В456ОР33, as the
        // row string above shows.
        list().getChildAt(1).findViewById(R.id.container).performClick();
        // The fragment swap and the detail's data are asynchronous, so the wait ends only when the
        // fragment is current and its pay button is shown.
        await(() -> current() instanceof FineDetailedFragment && main.findViewById(R.id.btn_pay).isShown());
        assertEquals("Штраф", main.getSupportActionBar().getTitle());
        assertEquals("Не оплачена парковка: 103 \nПостановление по административному нарушению"
                + " №18810033250000000022 от 20.03.2025", shown(R.id.tv_title));
        assertEquals("В456ОР33", shown(R.id.tv_vrp));
        assertEquals("12.03.2025", shown(R.id.tv_date));
        assertEquals("08:30 - 09:10", shown(R.id.tv_period));
        assertEquals("ОПЛАТИТЬ 2000.00 руб.", shown(R.id.btn_pay));

        main.findViewById(R.id.btn_pay).performClick();
        // The pay button starts the method picker for a result, and the extra asks for the method
        // set meant for fines.
        ShadowActivity.IntentForResult choose = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("fine", choose.intent.getStringExtra(PayMethodSelectionActivity.PAY_METHOD_SET_KEY));
        // Robolectric records started activities without launching them, so the picker is built by
        // hand from the captured intent.
        PayMethodSelectionActivity methods = Robolectric.buildActivity(PayMethodSelectionActivity.class, choose.intent)
                .setup().get();
        // Waiting for exactly one method row makes sure the methods have loaded before Finish is
        // tapped.
        await(() -> ((RecyclerView) methods.findViewById(R.id.rv_pay_methods)).getChildCount() == 1);
        assertEquals("2000.0 руб.", ((TextView) methods.findViewById(R.id.tv_sum)).getText().toString());
        methods.findViewById(R.id.btn_finish).performClick();
        assertTrue(methods.isFinishing());
        // The picker's result is delivered to main by hand, and main answers by opening the
        // payment page through an ACTION_VIEW intent.
        shadowOf(main).receiveResult(choose.intent, shadowOf(methods).getResultCode(), shadowOf(methods).getResultIntent());
        // The condition uses peek, not get, so the intent stays queued for the next line, and the
        // action check skips any other started intent.
        await(() -> shadowOf(main).peekNextStartedActivity() != null
                && Intent.ACTION_VIEW.equals(shadowOf(main).peekNextStartedActivity().getAction()));
        Intent browser = shadowOf(main).getNextStartedActivity();
        // The URL has to name the payment that the billing stub created last, which ties the
        // opened page to this fine.
        assertEquals(server.getUrl() + "/billing/pay/" + server.billing().lastPaymentId(), browser.getDataString());
        assertTrue(current() instanceof FineDetailedFragment);

        // paid on the page; its return link closes the fine and the reloaded list shows it paid
        server.billing().confirm(browser.getDataString());
        // The return link reaches the running activity through newIntent, and the app then reloads
        // the user's fines.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("vladimirparking://payfine")));
        await(() -> current() instanceof MyFinesFragment && rows().contains("Оплаченные"));
        assertEquals("Новые | 12.03.2025, c 08:30 до 09:10 А123ВС33 2000.0 руб. | Оплаченные | 12.03.2025, c 08:30"
                + " до 09:10 В456ОР33 2000.0 руб.", rows());
    }

    @Test
    public void finesAreCheckedByPlateAndCertificateWhichAreRememberedForNextTime() {
        openMyFines();
        // the search action is on the shown app bar
        assertTrue(main.getSupportActionBar().isShowing());
        main.findViewById(R.id.action_search).performClick();
        await(() -> current() instanceof CheckFinesFragment);
        assertEquals("Проверка штрафов", main.getSupportActionBar().getTitle());
        View check = main.findViewById(R.id.tv_check_fines);
        // The button is disabled with both fields empty and with only the plate filled, so it
        // needs both inputs.
        assertFalse(check.isEnabled());
        ((EditText) main.findViewById(R.id.et_vrp)).setText("М777ММ33");
        assertFalse(check.isEnabled());
        ((EditText) main.findViewById(R.id.et_sts)).setText("3312345678");
        assertTrue(check.isEnabled());

        check.performClick();
        // There are four children: two status headers with one fine under each.
        await(() -> current() instanceof FinesFragment && list().getChildCount() == 4);
        assertEquals("Штрафы", main.getSupportActionBar().getTitle());
        assertEquals("Новые | 09.03.2025, c 12:00 до 12:45 М777ММ33 2000.0 руб. | Оплаченные | 14.02.2025, c 16:00"
                + " до 17:30 М777ММ33 2000.0 руб.", rows());

        // a paid fine has no pay button
        list().getChildAt(3).findViewById(R.id.container).performClick();
        await(() -> current() instanceof FineDetailedFragment && shown(R.id.tv_vrp).equals("М777ММ33"));
        assertEquals("Не оплачена парковка: 102 \nПостановление по административному нарушению"
                + " №18810033250000000012 от 20.02.2025", shown(R.id.tv_title));
        // This fine's detail screen has no pay button, so a paid fine cannot be paid again.
        assertFalse(main.findViewById(R.id.btn_pay).isShown());

        // The first back press leaves the detail and the second leaves the found list, which
        // returns to the check form with its fields still filled.
        main.onBackPressed();
        main.onBackPressed();
        await(() -> current() instanceof CheckFinesFragment);
        ((EditText) main.findViewById(R.id.et_sts)).setText("3300000000");
        main.findViewById(R.id.tv_check_fines).performClick();
        // A certificate with no fines gives a toast, and the form stays current instead of opening
        // an empty list.
        await(() -> "Штрафы не найдены".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(current() instanceof CheckFinesFragment);

        // a new check screen starts with the last pair
        main.onBackPressed();
        // Back from the check form lands on the user's own fines, and search opens a fresh form
        // from there.
        await(() -> current() instanceof MyFinesFragment);
        main.findViewById(R.id.action_search).performClick();
        // The wait is on the certificate, so the form is refilled from the last check, the one
        // that found nothing, and not from the one that found fines.
        await(() -> current() instanceof CheckFinesFragment && shown(R.id.et_sts).equals("3300000000"));
        assertEquals("М777ММ33", shown(R.id.et_vrp));
        assertTrue(main.findViewById(R.id.tv_check_fines).isEnabled());
    }

    /**
     * This is the shared setup: it signs in, starts MainActivity and taps the fines entry at
     * adapter position 5 of the side menu.
     */
    private void openMyFines() {
        signIn();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        ListView menu = main.findViewById(R.id.menu_frame).findViewById(android.R.id.list);
        // the item is there when the server's config offers the fines search
        await(() -> menu.getAdapter() != null && menu.getAdapter().getCount() > 5);
        // getView renders the row at position 5 so its title can be checked before the click,
        // which passes 5 as both position and id.
        View item = menu.getAdapter().getView(5, null, menu);
        assertEquals("Штрафы", ((TextView) item.findViewById(R.id.text_view)).getText().toString());
        menu.performItemClick(item, 5, 5);
        // There are three children: one header and the two new fines.
        await(() -> current() instanceof MyFinesFragment && list().getChildCount() == 3);
        assertTrue(main.getSupportActionBar().isShowing());
        assertEquals("Штрафы", main.getSupportActionBar().getTitle());
    }

    /**
     * Tests treat the fragment in content_frame as the current screen.
     */
    private Fragment current() {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private RecyclerView list() {
        return main.findViewById(R.id.content_frame).findViewById(R.id.rv_fines);
    }

    private String shown(int id) {
        return ((TextView) main.findViewById(R.id.content_frame).findViewById(id)).getText().toString();
    }

    /** Status headers and rows (date, plate, sum) as listed. */
    private String rows() {
        List<String> rows = new ArrayList<>();
        RecyclerView list = list();
        // Only the RecyclerView's attached children are visited, so the string holds the rows laid
        // out at that moment.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView header = row.findViewById(R.id.tv_header);
            // A row counts as a header when its tv_header exists and is shown. Otherwise date,
            // plate and sum are joined with spaces, for example "12.03.2025, c 08:30 до 09:10
            // В456ОР33 2000.0 руб.".
            rows.add(header != null && header.isShown() ? header.getText().toString()
                    : text(row, R.id.tv_date) + " " + text(row, R.id.et_vrp) + " " + text(row, R.id.tv_sum));
        }
        // For one header and two rows the result reads "Новые | row | row".
        return String.join(" | ", rows);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
