/*
 * Cancels each listed notification id that the app posted without a tag.
 */
package ru.cybelio.parking.util;

import android.app.NotificationManager;
import android.content.Context;

import java.util.List;

public class NotificationUtil {

    public static void cancelNotifications(Context context, List<Integer> ids) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Integer id : ids) {
            // Cancelling an id that is not showing does nothing. A null element fails when it is
            // unboxed.
            manager.cancel(id);
        }
    }
}
