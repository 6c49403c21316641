package ru.cybelio.parking.fitcore.mapnavigationapps;

import java.util.List;

/**
 * Интерфейс для работы с сервисом картографических приложений
 */
public interface MapNavigationService {

    /**
     * получение картографических приложений, установленных у пользователя
     */
    List<MapNavigationProvider> getAvailableService();
}
