/*
 * Application subclass that sets up process-wide services once at start and exposes a static
 * instance together with the root Dagger component. onCreate runs the setup steps in a fixed
 * order: crash reporting, the static instance, the component, shared preferences, Volley, Joda
 * time, the theme, then the Kontakt SDK. The receivers call getInstance().getParkingComponent(),
 * so they depend on onCreate having run.
 */
package ru.cybelio.parking.components;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.crashlytics.android.Crashlytics;
import com.kontakt.sdk.android.common.KontaktSDK;
import com.kontakt.sdk.android.common.log.LogLevel;

import io.fabric.sdk.android.Fabric;

import net.danlew.android.joda.JodaTimeAndroid;

import ru.cybelio.parking.di.DaggerParkingComponent;
import ru.cybelio.parking.di.ParkingComponent;
import ru.cybelio.parking.di.ParkingModule;
import ru.cybelio.parking.di.StorageModule;
import ru.cybelio.parking.fitcore.remoteservice.VolleyWrapper;
import ru.cybelio.parking.services.storage.SharedPreferencesWrapper;
import ru.cybelio.parking.ui.theme.ThemeUtil;
import ru.cybelio.parking.ui.theme.Themes;

public class ParkingApplication extends Application {
    private ParkingComponent parkingComponent;

    /**
     * This stays null until onCreate runs.
     */
    private static ParkingApplication instance = null;

    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());
        // The instance is set before the remaining init steps, so code reached during them can
        // already call getInstance.
        instance = this;
        injectorInit();
        sharedPreferencesInit();
        volleyInit();
        jodaTimeInit();
        themeInit();
        initKontaktSdk();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so installing MultiDex here makes the secondary
        // dex classes loadable by the time the setup steps run.
        MultiDex.install(this);
    }

    private void jodaTimeInit() {
        JodaTimeAndroid.init(this);
    }

    private void injectorInit() {
        parkingComponent = DaggerParkingComponent.builder()
                .parkingModule(new ParkingModule(this))
                .storageModule(new StorageModule())
                .build();
    }

    public static ParkingApplication getInstance() {
        return instance;
    }

    private void volleyInit() {
        VolleyWrapper.init(this);
    }

    private void sharedPreferencesInit() {
        SharedPreferencesWrapper.init(this);
    }

    public ParkingComponent getParkingComponent() {
        return parkingComponent;
    }

    private void initKontaktSdk() {
           KontaktSDK.initialize(this)
                    .setDebugLoggingEnabled(false)
                    .setLogLevelEnabled(LogLevel.DEBUG, true);
    }

    private void themeInit() {
        // The theme is reset to DEFAULT on every process start.
        ThemeUtil.setTheme(Themes.DEFAULT);
    }
}
