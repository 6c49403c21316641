/*
 * Mutable result for a gated parking charge: an integer sum, a departure date as a long and a
 * tariff description text. The setters store values as given, with no checks.
 */
package ru.cybelio.parking.domain;

public class GatedparkingCost {

    private int sum;
    private long departureDate;
    private String tariffDescription;

    public int getSum() {
        return sum;
    }

    public void setSum(int sum) {
        this.sum = sum;
    }

    public long getDepartureDate() {
        return departureDate;
    }

    public void setDepartureDate(long departureDate) {
        this.departureDate = departureDate;
    }

    public String getTariffDescription() {
        return tariffDescription;
    }

    public void setTariffDescription(String tariffDescription) {
        this.tariffDescription = tariffDescription;
    }
}
