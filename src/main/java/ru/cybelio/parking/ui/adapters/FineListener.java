/*
 * Callback that receives the Fine behind a tapped fine row.
 */
package ru.cybelio.parking.ui.adapters;

import ru.cybelio.parking.domain.Fine;

public interface FineListener {

    void onClick(Fine fine);
}
