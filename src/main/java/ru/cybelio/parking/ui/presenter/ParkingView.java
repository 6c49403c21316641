/*
 * View contract that adds one call to show a text message.
 */
package ru.cybelio.parking.ui.presenter;

import ru.cybelio.parking.fitcore.mvp.BaseView;

public interface ParkingView extends BaseView {
    void showMessage(String message);
}
