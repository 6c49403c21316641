package ru.cybelio.parking.ui.fragment.parking;

import android.support.annotation.Nullable;

import ru.cybelio.parking.domain.MapObject;

/**
 * Слушатель для получения текущей выбранной точки на карте
 */
public interface MapObjectSelectionListener {
    /**
     * mapObject may be null, and implementations must handle that.
     */
    void onMapObjectSelected(@Nullable MapObject mapObject);

    void onMapClick(int idViewPager);
}
