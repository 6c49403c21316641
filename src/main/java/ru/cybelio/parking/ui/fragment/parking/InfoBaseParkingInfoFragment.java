/*
 * Binds the parking info base fragment to ParkingInfoPresenter and its View type.
 */
package ru.cybelio.parking.ui.fragment.parking;

import ru.cybelio.parking.ui.presenter.parking.ParkingInfoPresenter;

public abstract class InfoBaseParkingInfoFragment extends BaseParkingInfoFragment<ParkingInfoPresenter, ParkingInfoPresenter.View> {
}
