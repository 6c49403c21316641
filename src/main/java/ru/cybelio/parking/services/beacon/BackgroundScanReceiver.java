/*
 * A broadcast receiver that, when asked for its interceptor, first fills its injected beacon
 * handler from the application's Dagger component. It then passes that handler to a new
 * DiscoverBroadcastInterceptor.
 */
package ru.cybelio.parking.services.beacon;

import android.content.Context;

import javax.inject.Inject;

import ru.cybelio.parking.components.ParkingApplication;
import ru.cybelio.parking.di.beacon.DaggerReceiverComponent;

public final class BackgroundScanReceiver extends AbstractScanBroadcastReceiver {

    @Inject
    ReciverBeaconsHandler reciverBeaconsHandler;

    @Override
    protected AbstractBroadcastInterceptor createBroadcastHandler(Context context) {
        // Injection has to come first, because reciverBeaconsHandler is still null until it runs.
        injectDependencies(context);
        return new DiscoverBroadcastInterceptor(context, reciverBeaconsHandler);
    }

    protected void injectDependencies(Context context) {
        ParkingApplication application = (ParkingApplication) context.getApplicationContext();
        DaggerReceiverComponent.builder().parkingComponent(application.getParkingComponent()).build().inject(this);
    }
}
