/*
 * Integer codes and display titles for navigation apps; INTERNAL has no title here, and
 * MapNavigationServiceImpl never produces it.
 */
package ru.cybelio.parking.fitcore.mapnavigationapps;

public class MapNavigationProviderType {
    public static final int GOOGLE_MAPS = 0;
    public static final int YANDEX_MAPS = 1;
    public static final int YANDEX_NAVI = 2;
    public static final int INTERNAL = 3;

    public static final String GOOGLE_MAPS_TITLE = "Google Карты";
    public static final String YANDEX_MAPS_TITLE = "Яндекс.Карты";
    public static final String YANDEX_NAVI_TITLE = "Яндекс.Навигатор";
}
