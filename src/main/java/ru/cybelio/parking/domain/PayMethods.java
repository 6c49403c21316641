/*
 * Groups the available Config.RefillMethod entries by payment purpose, with one list each for
 * refill, abonement, reservation and fine, and a plain getter and setter for each. There is no
 * benefit list even though PayMethodSet has BENEFIT. A list stays null until it is set, and the
 * getters return the stored reference as it is.
 */
package ru.cybelio.parking.domain;

import java.util.List;

public class PayMethods {

    private List<Config.RefillMethod> refill;
    private List<Config.RefillMethod> abonement;
    private List<Config.RefillMethod> reservation;
    private List<Config.RefillMethod> fine;

    public List<Config.RefillMethod> getRefill() { return refill; }

    public void setRefill(List<Config.RefillMethod> refill) {
        this.refill = refill;
    }

    public List<Config.RefillMethod> getReservation() {
        return reservation;
    }

    public void setReservation(List<Config.RefillMethod> reservation) {
        this.reservation = reservation;
    }

    public List<Config.RefillMethod> getAbonement() {
        return abonement;
    }

    public void setAbonement(List<Config.RefillMethod> abonement) {
        this.abonement = abonement;
    }

    public List<Config.RefillMethod> getFine() {
        return fine;
    }

    public void setFine(List<Config.RefillMethod> fine) {
        this.fine = fine;
    }
}
