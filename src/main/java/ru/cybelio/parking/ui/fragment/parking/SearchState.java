package ru.cybelio.parking.ui.fragment.parking;

/**
 * Интерфейс, описывающий состояние строки поиска
 */
public interface SearchState {

    void onOpened();

    void onClosed();

    /**
     * Reports the coordinates of a found address.
     */
    void onAddressFound(double latitude, double longitude);

}
