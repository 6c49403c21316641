package ru.cybelio.parking.ui.fragment.parking;

import android.support.annotation.Nullable;

import ru.cybelio.parking.domain.Zone;

/**
 * Предназначен для извещения об окончании выбора объектов
 */
public interface ZoneObjectSelectionListener {

    /**
     * Выбор зоны
     */
    void onZoneSelected(@Nullable Zone zone);

    /**
     * Была нажата кнопка названия
     */
    void onClickTitle();

    /**
     * Закрыли панель просмотра зоны
     */
    void onCloseTitle();
}
