/*
 * Hands beacon scanning between this screen and BackgroundScanService. On resume it cancels the
 * service's INFO_LIST notification and sends the service an Intent with EXTRA_IS_FOREGROUND true.
 * On pause it sends the same Intent with the flag false. Both hand-offs go through startService
 * rather than stopService, so the service receives every change as a new start command. Each
 * hand-off runs only when needScanBeacon() returns true. The pause branch also needs Android 6 or
 * newer with both location permissions granted.
 */
package ru.cybelio.parking.ui.activity;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import java.util.List;

import ru.cybelio.parking.components.BaseMvpActivity;
import ru.cybelio.parking.services.beacon.BackgroundScanService;
import ru.cybelio.parking.ui.presenter.config.ConfigPresenter;
import ru.cybelio.parking.util.NotificationUtil;

public abstract class BaseBroadcastActivity extends BaseMvpActivity<ConfigPresenter.View, ConfigPresenter> {

    public static final int MESSAGE_START_SCAN = 16;
    public static final int MESSAGE_STOP_SCAN = 25;

    /**
     * Built once in the static block. Priority 2 places receivers registered with it ahead of
     * lower-priority receivers when BackgroundScanService.BROADCAST is sent as an ordered
     * broadcast.
     */
    private static final IntentFilter SCAN_INTENT_FILTER;

    static {
        SCAN_INTENT_FILTER = new IntentFilter(
                BackgroundScanService.BROADCAST);
        SCAN_INTENT_FILTER.setPriority(2);
    }

    private final int BELPARKING = 4;
    private final int YARPARKING = 18;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needScanBeacon()) {
            //Убираем информационное сообщение о местоположении наблюдающего маячка
            NotificationUtil.cancelNotifications(this, BackgroundScanService.INFO_LIST);
            stopBackgroundScanService();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        //перед уходом в бэкграунд включаем сервис, если Android >=6
        if (needScanBeacon() &&
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Reached only after the SDK check has passed. Activity.checkSelfPermission exists
            // from API 23, and && short-circuits, so it is never called on older devices.
            startBackgroundScanService();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Compares the fully qualified class name with each running service.
     * getRunningServices(Integer.MAX_VALUE) asks for no practical limit, so a match anywhere in
     * the list returns true.
     */
    private boolean isServiceRunning(Class<?> serviceClass) {
        final ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        final List<ActivityManager.RunningServiceInfo> services = activityManager.getRunningServices(Integer.MAX_VALUE);

        for (ActivityManager.RunningServiceInfo runningServiceInfo : services) {
            if (serviceClass.getName().equals(runningServiceInfo.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    protected void startBackgroundScanService() {
        final Intent scanModeIntent = new Intent(this, BackgroundScanService.class);
        scanModeIntent.putExtra("EXTRA_IS_FOREGROUND", false);
        startService(scanModeIntent);
    }

    /**
     * Also calls startService rather than stopService. Its only difference from
     * startBackgroundScanService is EXTRA_IS_FOREGROUND set to true, and how that flag is handled
     * is up to the service.
     */
    protected void stopBackgroundScanService() {
        final Intent scanModeIntent = new Intent(this, BackgroundScanService.class);
        scanModeIntent.putExtra("EXTRA_IS_FOREGROUND", true);
        startService(scanModeIntent);
    }

    private boolean needScanBeacon() {
        return false;
    }
}
