/*
 * Shows PayMethodSelectionFragment for a price and a set of payment methods passed in the
 * launching Intent, under a toolbar whose home button is a cancel icon that closes the screen. On
 * first creation, onCreate reads the extras and adds the fragment once under a fixed tag. On
 * recreation the fragment manager restores the fragment and the extras are not read again.
 */
package ru.cybelio.parking.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import ru.cybelio.parking.R;
import ru.cybelio.parking.domain.PayMethodSet;
import ru.cybelio.parking.ui.fragment.paymethod.PayMethodSelectionFragment;
import ru.cybelio.parking.ui.theme.ThemeUtil;

public class PayMethodSelectionActivity extends AppCompatActivity {

    private final String FRAGMENT_TAG = "PAY_METHOD_SELECTION_FRAGMENT_TAG";
    public static final String PRICE_KEY = "ru.cybelio.parking.PRICE_KEY";
    public static final String PAY_METHOD_SET_KEY = "ru.cybelio.parking.PAY_METHOD_SET_KEY";
    public static final String SELECTED_PAY_METHOD = "ru.cybelio.parking.SELECTED_PAY_METHOD";
    public static final int REQUEST_CODE = 50;

    private PayMethodSelectionFragment payMethodSelectionFragment;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_method_selection);

        ThemeUtil.onActivityCreateSetTheme(this);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("Выбор способа оплаты");
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_cancel);

        // Restricted to first creation because after recreation the saved fragment is already
        // restored into the container.
        if (savedInstanceState == null && getIntent() != null) {
            final Intent intent = getIntent();
            // -1 is the default when PRICE_KEY is missing. In that case no fragment is added and
            // the container stays empty.
            double price = intent.getDoubleExtra(PRICE_KEY, -1);
            PayMethodSet payMethodSet =
                    PayMethodSet.fromString(intent.getStringExtra(PAY_METHOD_SET_KEY));
            // Any string that fromString maps to UNKNOWN is shown as the REFILL set.
            if (payMethodSet ==  PayMethodSet.UNKNOWN) {
                payMethodSet = PayMethodSet.REFILL;
            }
            if (price != -1) {
                initContainer(price, payMethodSet);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button shows the cancel icon set in onCreate. Pressing it only finishes the
        // screen, without setting a result.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initContainer(double price, PayMethodSet payMethodSet) {
        FragmentManager fm = getSupportFragmentManager();
        // Looking up the tag first prevents a second copy of the fragment from being added.
        payMethodSelectionFragment = (PayMethodSelectionFragment)
                fm.findFragmentByTag(FRAGMENT_TAG);

        if (payMethodSelectionFragment == null) {
            payMethodSelectionFragment = PayMethodSelectionFragment.newInstance(price, payMethodSet);
            // commitNow applies the transaction synchronously, so the fragment is attached before
            // onCreate returns. commitNow cannot add a back stack entry, and none is requested.
            fm.beginTransaction()
                    .add(R.id.container, payMethodSelectionFragment, FRAGMENT_TAG).commitNow();
        }
    }

}
