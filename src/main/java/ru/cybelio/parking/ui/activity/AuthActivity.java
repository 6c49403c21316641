/*
 * Runs the sign-in flow: a start screen is shown first, and log-in, registration and
 * password-restore fragments are pushed over it in answer to the fragment listener callbacks.
 * Log-in replaces the start screen in the main frame, while registration and restore go into a
 * separate web-view frame. A static flag records whether the screen was opened from MainActivity;
 * it is saved with instance state and decides whether a successful sign-in also returns a success
 * result. Finished registration or restore pops back to the previous fragment and shows a toast.
 */
package ru.cybelio.parking.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import common.views.TypefacedTextView;

import org.jetbrains.annotations.NotNull;

import ru.cybelio.parking.MainActivity;
import ru.cybelio.parking.R;
import ru.cybelio.parking.config.ConfigHelper;
import ru.cybelio.parking.ui.fragment.auth.LogInFragment;
import ru.cybelio.parking.ui.fragment.auth.RegistrationFragment;
import ru.cybelio.parking.ui.fragment.auth.RestorePasswordFragment;
import ru.cybelio.parking.ui.fragment.auth.StartScreenFragment;
import ru.cybelio.parking.ui.theme.ThemeUtil;

public class AuthActivity extends AppCompatActivity implements StartScreenFragment.StartScreenFragmentListener,
        LogInFragment.SignInFragmentListener,
        RegistrationFragment.RegistrationFragmentListener,
        RestorePasswordFragment.RestorePasswordFragmentListener {
    /**
     * Static and mutable, so every instance shares it and it lasts only as long as the process;
     * onSaveInstanceState copies it into the bundle so it can be restored after the process is
     * recreated.
     */
    public static boolean OPENED_FROM_MAIN_ACTIVITY = false;

    public static final int REQUEST_CODE_AUTH_ON_LAUNCH = 1001;
    public static final int RESULT_CODE_AUTH_SUCCESS = 1;
    public static final int RESULT_CODE_AUTH_CANCELLED_BY_USER = 2;
    public static final String LOG_TAG = AuthActivity.class.getSimpleName();


    private TextView tvLogoTitle;
    private TextView tvSelectedCityName;
    private View authText;
    private ImageView ivLogoImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeUtil.onActivityCreateSetTheme(this);
        setContentView(R.layout.activity_auth);
        ivLogoImage = (ImageView) findViewById(R.id.auth_screen_logo);
        tvLogoTitle = (TypefacedTextView) findViewById(R.id.auth_logo_title);
        authText = findViewById(R.id.tv_auth_text);
        tvSelectedCityName = (TextView) findViewById(R.id.tv_federal_city_name);

        // Both branches hide the auth text and show the city name; only the federal configuration
        // also swaps in the federal title.
        if (ConfigHelper.isFederal()) {
            tvLogoTitle.setText(R.string.auth_start_screen_federal_title);
            authText.setVisibility(View.GONE);
            tvSelectedCityName.setVisibility(View.VISIBLE);
        } else {
            authText.setVisibility(View.GONE);
            tvSelectedCityName.setVisibility(View.VISIBLE);
        }

        // On first creation the start screen goes in without a back-stack entry, making it the
        // base that back press leaves from; on recreation the fragment manager restores the
        // fragments and only the flag needs reading back.
        if (savedInstanceState == null) {
            showContentFragment(new StartScreenFragment(), R.id.content_frame, false);
        } else {
            OPENED_FROM_MAIN_ACTIVITY = savedInstanceState.getBoolean("open_from", false);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("open_from", OPENED_FROM_MAIN_ACTIVITY);
    }

    @Override
    public void onBackPressed() {
        // An empty back stack means the start screen is showing, so the caller gets
        // RESULT_CODE_AUTH_CANCELLED_BY_USER as the activity finishes; super.onBackPressed still
        // runs afterwards in both cases and pops the top fragment when there is one.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            setResult(RESULT_CODE_AUTH_CANCELLED_BY_USER);
            finish();
        }
        super.onBackPressed();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any returning result closes this activity regardless of its codes, which ends it after
        // MainActivity, started with request code 1, returns.
        finish();

    }

    private void showContentFragment(@NotNull Fragment fragment, @IdRes int containerLayoutId,
                                     boolean addToBackStack) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction().
                replace(containerLayoutId, fragment);

        // Only fragments pushed over the start screen are added to the back stack, so back and
        // popBackStackImmediate return to the screen beneath them.
        if (addToBackStack)
            fragmentTransaction.addToBackStack(null);

        fragmentTransaction.commit();
    }

    @Override
    public void onSignIn() {
        // Both branches start MainActivity; only when this screen was opened from MainActivity is
        // it started for a result and RESULT_CODE_AUTH_SUCCESS set for whichever activity launched
        // this one.
        if (OPENED_FROM_MAIN_ACTIVITY) {
            openMainActivity(1);
            setResult(RESULT_CODE_AUTH_SUCCESS);
            finish();
        } else {
            openMainActivity(null);
            finish();
        }
    }

    @Override
    public void onRestorePasswordButtonClicked() {

        // Placed in the web-view frame and added to the back stack, so back or
        // onUserRestoredPassword's pop returns to the previous screen.
        showContentFragment(new RestorePasswordFragment(), R.id.web_view_content_frame, true);
    }

    @Override
    public void onLogInButtonClicked() {
        showContentFragment(new LogInFragment(), R.id.content_frame, true);

    }

    @Override
    public void onRegisterButtonClicked() {
        showContentFragment(new RegistrationFragment(), R.id.web_view_content_frame, true);
    }

    @Override
    public void onSwipeCity(String title, int idLogoTitle) {
        ivLogoImage.setImageResource(idLogoTitle);
        tvSelectedCityName.setText(title);
    }

    @Override
    public void onUserRegistered() {
        // popBackStackImmediate removes the registration fragment at once, before the toast
        // appears.
        getSupportFragmentManager().popBackStackImmediate();
        Toast.makeText(this, "Регистрация завершена. Авторизуйтесь по вашим учетным данным", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onUserRestoredPassword() {
        getSupportFragmentManager().popBackStackImmediate();
        Toast.makeText(this, "Пароль восстановлен. Авторизуйтесь по вашим учетным данным", Toast.LENGTH_LONG).show();
    }

    private void openMainActivity(@Nullable Integer requestCode) {
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP closes any activities above an existing MainActivity in its task, so it ends
        // up on top rather than being stacked a second time.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // null means no result is expected; any other value becomes the request code for
        // startActivityForResult.
        if (requestCode == null) {
            startActivity(intent);
        } else {
            startActivityForResult(intent, requestCode);
        }
    }
}
