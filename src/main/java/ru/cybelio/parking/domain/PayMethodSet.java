/*
 * Payment purposes, each tied to a lowercase key that toString returns and fromString maps back to
 * the constant.
 */
package ru.cybelio.parking.domain;

public enum PayMethodSet {
    REFILL("refill"), ABONEMENT("abonement"), BENEFIT("benefit"), RESERVATION("reservation"), FINE("fine"), UNKNOWN("unknown");

    private final String name;

    private PayMethodSet(String s) {
        name = s;
    }

    public String toString(){
        return this.name;
    }

    /**
     * Matches exactly and case-sensitively: null, "Refill" or any unlisted string gives UNKNOWN,
     * and "unknown" itself also reaches the default branch.
     */
    public static PayMethodSet fromString(String name) {
        if (name == null) {
            return UNKNOWN;
        }

        switch (name) {
            case "refill":
                return REFILL;
            case "abonement":
                return ABONEMENT;
            case "benefit":
                return BENEFIT;
            case "reservation":
                return RESERVATION;
            case "fine":
                return FINE;
            default:
                return UNKNOWN;
        }
    }

}
