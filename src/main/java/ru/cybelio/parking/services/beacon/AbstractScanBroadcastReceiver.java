/*
 * Turns each scan broadcast into a call on an interceptor. onReceive asks the subclass's factory
 * for one on every delivery, passing the receiving context, and forwards the intent to it.
 */
package ru.cybelio.parking.services.beacon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the scan broadcasts of {@link BackgroundScanService} and hands each to the
 * interceptor the subclass creates.
 */
public abstract class AbstractScanBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The factory runs on every broadcast, so any reuse of an interceptor across deliveries is
        // the subclass's choice.
        createBroadcastHandler(context).intercept(intent);
    }

    protected abstract AbstractBroadcastInterceptor createBroadcastHandler(Context context);
}
