package ru.cybelio.parking.domain;

/**
 * Holds amounts as integers in hundredths of a rouble; the *InRoubles getters convert them for
 * display.
 */
public class GatedparkingPayment {

    private long departureDate;
    private String tariffDescription;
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
     * Integer division runs before floor, so kopecks are dropped: 12345 becomes 12300, then 123.0
     * roubles.
     */
    public double getPaymentSumInRoubles(){
        return  (double) (Math.floor(getPaymentSum() / 100 * 100)) / (double) 100;
    }

    /**
     * Same truncation as the payment sum; a balance of -250 gives -2.0.
     */
    public double getBalanceInRoubles(){
        return  (double) (Math.floor(getBalance() / 100 * 100)) / (double) 100;
    }

}
