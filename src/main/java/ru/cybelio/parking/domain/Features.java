/*
 * Mutable set of three feature switches carried inside Config under the features key. Each flag is
 * a primitive boolean, so it reads false until it is set, for instance when no value for it is
 * supplied.
 */
package ru.cybelio.parking.domain;

public class Features {

    private boolean gatedParkingPayment;
    private boolean parkingResolutionsFind;
    private boolean allowPastReservation;

    public boolean isGatedParkingPayment() {
        return gatedParkingPayment;
    }

    public void setGatedParkingPayment(boolean gatedParkingPayment) {
        this.gatedParkingPayment = gatedParkingPayment;
    }

    public boolean isParkingResolutionsFind() {
        return parkingResolutionsFind;
    }

    public void setParkingResolutionsFind(boolean parkingResolutionsFind) {
        this.parkingResolutionsFind = parkingResolutionsFind;
    }

    public boolean isAllowPastReservation() {
        return allowPastReservation;
    }

    public void setAllowPastReservation(boolean allowPastReservation) {
        this.allowPastReservation = allowPastReservation;
    }
}
