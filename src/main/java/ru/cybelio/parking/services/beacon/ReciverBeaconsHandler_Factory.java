/*
 * Dagger factory held as an enum singleton. create returns the sole constant, and each get builds
 * a new handler with the no-argument constructor.
 */
package ru.cybelio.parking.services.beacon;

import dagger.internal.Factory;

public enum ReciverBeaconsHandler_Factory implements Factory<ReciverBeaconsHandler> {
    INSTANCE;

    @Override
    public ReciverBeaconsHandler get() {
        return new ReciverBeaconsHandler();
    }

    public static Factory<ReciverBeaconsHandler> create() {
        return INSTANCE;
    }
}
