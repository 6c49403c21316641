/*
 * Declares an update check that shows a dialog, and a setter for a Context.
 */
package ru.cybelio.parking.services.applicationupdate;

import android.content.Context;

public interface ApplicationUpdateService {

    void checkUpdateAndShowDialog();

    void setContext(Context context);

}
