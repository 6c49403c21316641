/*
 * Activity that applies the app theme, sets up a toolbar whose up arrow finishes it, and places a
 * RefillBalanceFragment in its container the first time it is created.
 */
package ru.cybelio.parking.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import ru.cybelio.parking.R;
import ru.cybelio.parking.ui.fragment.refill.RefillBalanceFragment;
import ru.cybelio.parking.ui.theme.ThemeUtil;

/**
 * Hosts the refill screen on its own, so that the screen finishing after a refill returns to the
 * main screen.
 */
public class RefillBalanceActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate so the window and the inflated views are
        // built with it.
        ThemeUtil.onActivityCreateSetTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_method_selection);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar() is non-null here because setSupportActionBar has just installed
        // the toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Пополнение баланса");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // On recreation the fragment manager restores the fragment itself, so adding it again
        // would put a second copy in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new RefillBalanceFragment()).commit();
        }
    }
}
