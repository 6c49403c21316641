/*
 * Carries one gated-parking payment: a departure time as a long, a tariff description, and a
 * balance and payment sum stored as whole integers in hundredths of a rouble. The two rouble
 * getters derive decimal values from those integers on each call, so only the integer fields need
 * setting.
 */
package ru.cybelio.parking.domain;

public class GatedparkingPayment {

    private long departureDate;
    private String tariffDescription;
    /**
     * Can be negative, and stays in hundredths until getBalanceInRoubles divides it.
     */
    private int balance;
    private int paymentSum;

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

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public int getPaymentSum() {
        return paymentSum;
    }

    public void setPaymentSum(int paymentSum) {
        this.paymentSum = paymentSum;
    }

    /**
     * Converts the payment sum to roubles, keeping kopecks: 12345 becomes 123.45 roubles.
     */
    public double getPaymentSumInRoubles(){
        // The cast to double must come before the division: plain int division would turn 12345
        // into 123 and drop the fraction.
        return  (double) getPaymentSum() / 100;
    }

    /**
     * Same conversion as the payment sum; a balance of -250 gives -2.5.
     */
    public double getBalanceInRoubles(){
        return  (double) getBalance() / 100;
    }

}
