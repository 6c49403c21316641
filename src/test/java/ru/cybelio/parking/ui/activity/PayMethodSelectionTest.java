/*
 * Starts PayMethodSelectionActivity with a price and an optional method set, then checks the sums
 * it shows, the method rows and the result it returns. A @Before step signs in and waits until
 * MainActivity has stored the account in the user provider, which the sums depend on. start()
 * builds each activity from the extras; layOut() forces the RecyclerView to create its rows so
 * assertRow() can read their title, subtitle and check mark.
 */
package ru.cybelio.parking.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import ru.cybelio.parking.MainActivity;
import ru.cybelio.parking.R;
import ru.cybelio.parking.ServerTestBase;
import ru.cybelio.parking.provider.user.UserContract;
import ru.cybelio.parking.ui.model.PayMethodViewModel;

/**
 * Pay-method selection, started for a result as the payment panels (no set: refill methods)
 * and the fine screen (set "fine") start it.
 */
public class PayMethodSelectionTest extends ServerTestBase {

    @Before
    public void storeTheSignedInAccount() {
        // The activity under test reads the account from the user provider, so the test waits
        // until MainActivity has stored exactly one row.
        signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> {
            try (Cursor user = main.getContentResolver().query(UserContract.CONTENT_URI, null, null, null, null)) {
                return user.getCount() == 1;
            }
        });
    }

    @Test
    public void priceIsSplitBetweenTheBalanceAndTheChosenMethod() {
        // Prices are passed in hundredths: 85000.0 is shown as 850.0 руб.
        PayMethodSelectionActivity activity = start(new Intent().putExtra(PayMethodSelectionActivity.PRICE_KEY, 85000.0));
        assertEquals("Выбор способа оплаты", activity.getSupportActionBar().getTitle());
        RecyclerView methods = activity.findViewById(R.id.rv_pay_methods);
        // Both methods and the total must have loaded before any text is read.
        await(() -> methods.getAdapter().getItemCount() == 2 && !text(activity, R.id.tv_sum).isEmpty());
        // the method pays at least the minimum refill, the balance the remainder
        assertEquals("850.0 руб.", text(activity, R.id.tv_sum));
        assertEquals("750.0 руб.", text(activity, R.id.tv_sum_from_balance));
        assertEquals("100.0 руб.", text(activity, R.id.tv_sum_remain));
        // A RecyclerView creates no child rows until it is measured and laid out, so getChildAt
        // would return null without this.
        layOut(methods);
        assertRow(methods.getChildAt(0), "Банковская карта через банк-эквайер", "Комиссия 0%", true);
        assertRow(methods.getChildAt(1), "+79007654321", "Комиссия 3%", false);

        // Clicking the second row's container moves the check mark to it; laying out again rebinds
        // the rows so the new state is visible.
        methods.getChildAt(1).findViewById(R.id.container).performClick();
        layOut(methods);
        assertRow(methods.getChildAt(0), "Банковская карта через банк-эквайер", "Комиссия 0%", false);
        assertRow(methods.getChildAt(1), "+79007654321", "Комиссия 3%", true);
        activity.findViewById(R.id.btn_finish).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The chosen method comes back as a parcelable PayMethodViewModel under
        // SELECTED_PAY_METHOD.
        PayMethodViewModel chosen = shadowOf(activity).getResultIntent().getParcelableExtra(PayMethodSelectionActivity.SELECTED_PAY_METHOD);
        assertEquals("sms", chosen.getMethod());
        assertEquals("+79007654321", chosen.getPhone());

        // below the minimum refill the method pays the minimum and nothing comes from the balance
        PayMethodSelectionActivity cheap = start(new Intent().putExtra(PayMethodSelectionActivity.PRICE_KEY, 5000.0));
        await(() -> !text(cheap, R.id.tv_sum).isEmpty());
        assertEquals("0.0 руб.", text(cheap, R.id.tv_sum_from_balance));
        assertEquals("100.0 руб.", text(cheap, R.id.tv_sum_remain));
    }

    @Test
    public void fineSetShowsTheTotalOnlyAndAMissingPriceNothing() {
        // The "fine" set offers a single method and shows only the 2000.0 total, hiding the
        // balance rows.
        PayMethodSelectionActivity fine = start(new Intent().putExtra(PayMethodSelectionActivity.PRICE_KEY, 200000.0)
                .putExtra(PayMethodSelectionActivity.PAY_METHOD_SET_KEY, "fine"));
        RecyclerView methods = fine.findViewById(R.id.rv_pay_methods);
        await(() -> methods.getAdapter().getItemCount() == 1 && !text(fine, R.id.tv_sum).isEmpty());
        assertEquals("2000.0 руб.", text(fine, R.id.tv_sum));
        assertEquals(View.GONE, fine.findViewById(R.id.tv_sum_from_balance).getVisibility());
        assertEquals(View.GONE, fine.findViewById(R.id.tv_sum_remain_title).getVisibility());

        // without a price only the toolbar shows; closing returns no method
        PayMethodSelectionActivity noPrice = start(new Intent());
        assertEquals(0, ((ViewGroup) noPrice.findViewById(R.id.container)).getChildCount());
        // Leaving through the home button finishes with RESULT_CANCELED and no method.
        shadowOf(noPrice).clickMenuItem(android.R.id.home);
        assertTrue(noPrice.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(noPrice).getResultCode());
    }

    private static PayMethodSelectionActivity start(Intent extras) {
        // The extras are copied onto an explicit intent for the activity, so each test passes only
        // its own keys.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayMethodSelectionActivity.class).putExtras(extras);
        return Robolectric.buildActivity(PayMethodSelectionActivity.class, intent).setup().get();
    }

    private static void layOut(RecyclerView list) {
        // Fixed exact sizes of 1000 × 2000 give every row room, so both rows exist after layout.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
    }

    private static void assertRow(View row, String title, String subtitle, boolean checked) {
        assertEquals(title, ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(subtitle, ((TextView) row.findViewById(R.id.tv_subtitle)).getText().toString());
        // A checked row shows its check mark; an unchecked row has it GONE, not just invisible.
        assertEquals(checked ? View.VISIBLE : View.GONE, row.findViewById(R.id.iv_check).getVisibility());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
