/*
 * Holds the result of a reservation request: the reservation, the payment, return and balance
 * amounts, and a payment URL. Amounts are stored raw, and the InRoubles getters scale them down by
 * 100.
 */
package ru.cybelio.parking.domain;

public class ReservationWrapper {

    private Reservation reservation;

    private double paymentSum;

    private double returnSum;

    private double balance;

    private String paymentUrl;

    public Reservation getReservation() {
        return reservation;
    }

    public double getPaymentSum() {
        return paymentSum;
    }

    public double getReturnSum() {
        return returnSum;
    }

    public double getBalance() {
        return balance;
    }

    public void setReservation(Reservation reservation) {
        this.reservation = reservation;
    }

    public double getPaymentSumInRoubles() {
        // Divides by 100 and truncates to two decimals: 12345.67 becomes 123.4567, then 12345.67
        // after multiplying by 100, then is floored to 12345 and divided to 123.45.
        return Math.floor((getPaymentSum() / 100.) * 100) / 100;
    }

    public double getBalanceInRoubles() {
        // Same scaling and truncation as getPaymentSumInRoubles, applied to the balance.
        return Math.floor((getBalance() / 100.) * 100) / 100;
    }

    public String getPaymentUrl() {
        return paymentUrl;
    }

    public void setPaymentUrl(String paymentUrl) {
        this.paymentUrl = paymentUrl;
    }
}
