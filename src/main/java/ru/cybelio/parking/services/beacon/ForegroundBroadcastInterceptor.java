/*
 * Every callback is an empty override, so foreground scan events reaching this interceptor produce
 * no action. Its constructor only hands the context to the base class.
 */
package ru.cybelio.parking.services.beacon;

import android.content.Context;

import com.kontakt.sdk.android.common.profile.IBeaconDevice;
import com.kontakt.sdk.android.common.profile.IBeaconRegion;

public class ForegroundBroadcastInterceptor extends AbstractBroadcastInterceptor {
    public ForegroundBroadcastInterceptor(Context context, ReciverBeaconsHandler reciverBeaconsHandler) {
        super(context);
    }

    @Override
    protected void onScanStopped(int serialNumber) {

    }

    @Override
    protected void onScanStarted(int serialNumber) {

    }

    @Override
    protected void onRegionEntered(int serialNumber, IBeaconRegion region) {
    }

    @Override
    protected void onRegionAbandoned(int serialNumber, IBeaconRegion region) {
    }

    @Override
    protected void onBeaconAppeared(int serialNumber, IBeaconDevice device) {

    }
}
