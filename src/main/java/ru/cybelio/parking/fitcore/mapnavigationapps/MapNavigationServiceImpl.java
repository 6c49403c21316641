/*
 * Builds the list of map and navigation apps installed on the device by asking the PackageManager
 * about three fixed package names. getAvailableService checks them in a fixed order and adds a
 * MapNavigationProvider with a type code and title for each one found. The list therefore follows
 * the order GOOGLE_MAPS, YANDEX_MAPS, YANDEX_NAVI, keeping only apps that are present, and it is
 * empty when none are installed.
 */
package ru.cybelio.parking.fitcore.mapnavigationapps;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Сервис для работы с картографическими приложениями, установленными на мобильном устройстве
 */
public class MapNavigationServiceImpl implements MapNavigationService {

    // наименования пакетов приложений
    private final String GOOGLE_MAPS_APP_ID = "com.google.android.apps.maps";
    private final String YANDEX_MAPS_APP_ID = "ru.yandex.yandexmaps";
    private final String YANDEX_NAVI_APP_ID = "ru.yandex.yandexnavi";

    // названия сервисов
    private final String GOOGLE_MAPS_TITLE = "Google Карты";
    /**
     * These titles duplicate those in MapNavigationProviderType, so editing one set leaves the
     * other unchanged.
     */
    private final String YANDEX_MAPS_TITLE = "Яндекс.Карты";
    private final String YANDEX_NAVI_TITLE = "Яндекс.Навигатор";

    private Context context;

    public MapNavigationServiceImpl(Context context) {
        this.context = context;
    }

    @Override
    public List<MapNavigationProvider> getAvailableService() {
        // A new list is built on every call, so nothing is cached and an app installed later
        // appears on the next call.
        List<MapNavigationProvider> navigationProviders = new ArrayList<MapNavigationProvider>();
        if (appInstalledOrNot(GOOGLE_MAPS_APP_ID))
            navigationProviders.add(new MapNavigationProvider(MapNavigationProviderType.GOOGLE_MAPS, GOOGLE_MAPS_TITLE));
        if (appInstalledOrNot(YANDEX_MAPS_APP_ID))
            navigationProviders.add(new MapNavigationProvider(MapNavigationProviderType.YANDEX_MAPS, YANDEX_MAPS_TITLE));
        if (appInstalledOrNot(YANDEX_NAVI_APP_ID))
            navigationProviders.add(new MapNavigationProvider(MapNavigationProviderType.YANDEX_NAVI, YANDEX_NAVI_TITLE));
        return navigationProviders;
    }

    /**
     * Проверка: установлено ли у пользователя картографическое приложение
     *
     * @param uri - идентификатор картографического приложения
     */
    private boolean appInstalledOrNot(String uri) {
        PackageManager pm = context.getPackageManager();
        boolean app_installed = false;
        try {
            // Only whether NameNotFoundException is thrown matters; the returned PackageInfo and
            // the extra activity data requested by GET_ACTIVITIES are ignored.
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }
}
