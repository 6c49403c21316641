/*
 * Callback that receives the payment method view model of a tapped row.
 */
package ru.cybelio.parking.ui.adapters;

import ru.cybelio.parking.ui.model.PayMethodViewModel;

public interface PayMethodListener {

    void onClick(PayMethodViewModel payMethod);
}
