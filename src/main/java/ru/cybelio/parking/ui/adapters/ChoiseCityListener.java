/*
 * Callback that receives the City a user tapped in a city list.
 */
package ru.cybelio.parking.ui.adapters;

import ru.cybelio.parking.domain.City;

public interface ChoiseCityListener {

    void onClick(City city);
}
