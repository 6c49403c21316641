/*
 * Base scan receiver wired to a ForegroundBroadcastInterceptor, built with a null handler for the
 * given context.
 */
package ru.cybelio.parking.services.beacon;

import android.content.Context;

public class ForegroundScanReceiver extends AbstractScanBroadcastReceiver {
    @Override
    protected AbstractBroadcastInterceptor createBroadcastHandler(Context context) {
        return new ForegroundBroadcastInterceptor(context, null);
    }
}
