/*
 * Picks the first screen at launch and finishes at once, so the splash never stays in the back
 * stack. After injecting its dependencies, it opens the main screen for a logged-in user or a
 * restored instance. It opens the city chooser for a logged-out user when ConfigHelper.isFederal()
 * is true and no city is selected, and the auth screen otherwise.
 */
package ru.cybelio.parking.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import javax.inject.Inject;

import ru.cybelio.parking.MainActivity;
import ru.cybelio.parking.components.ParkingApplication;
import ru.cybelio.parking.config.ConfigHelper;
import ru.cybelio.parking.di.ParkingModule;
import ru.cybelio.parking.di.parking.DaggerParkingSplashScreenComponent;
import ru.cybelio.parking.domain.usecase.city.GetIsSelectedCityUseCase;
import ru.cybelio.parking.services.auth.BasicAuthService;

public class SplashActivity extends Activity {

    @Inject
    GetIsSelectedCityUseCase getIsSelectedCityUseCase;

    @Inject
    BasicAuthService authService;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Must run before the checks below, because authService and getIsSelectedCityUseCase stay
        // null until injected.
        initDI();

        // A non-null bundle means the system recreated this activity. That case goes straight to
        // the main screen without checking login.
        if (savedInstanceState == null) {
            if (!authService.isLoggedIn()) {
                // && short-circuits, so the use case runs only when isFederal() is true.
                if (ConfigHelper.isFederal() && !getIsSelectedCityUseCase.execute()) {
                    openChoiceCityActivity();
                } else {
                    openAuthActivity();
                }
            } else {
                openMainActivity(null);
            }
        } else {
            openMainActivity(null);
        }

        finish();
    }

    private void openAuthActivity() {
        Intent intent = new Intent(this, AuthActivity.class);
        intent.putExtra("open_from", false);
        // CLEAR_TOP removes activities above an existing instance of the target in its task, and
        // NEW_TASK lets the target start in a task of its own.
        intent.addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void openChoiceCityActivity() {
        final Intent myIntent = new Intent(this, ChoiseCityActivity.class);
        myIntent.addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(myIntent);
    }

    private void openMainActivity(@Nullable Integer requestCode) {
        final Intent myIntent = new Intent(this, MainActivity.class);
        myIntent.addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
        // Every call in this class passes null, so startActivity is used. A non-null code would
        // start MainActivity for a result instead.
        if (requestCode == null) {
            startActivity(myIntent);
        }
        else {
            startActivityForResult(myIntent, requestCode);
        }
    }

    void initDI() {
        DaggerParkingSplashScreenComponent.builder()
                .parkingModule(new ParkingModule(ParkingApplication.getInstance()))
                .parkingComponent(ParkingApplication.getInstance().getParkingComponent())
                .build()
                .inject(this);
    }

}
