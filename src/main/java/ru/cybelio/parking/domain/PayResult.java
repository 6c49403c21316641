/*
 * Read-only holder of the URL returned for a payment; there is no setter.
 */
package ru.cybelio.parking.domain;

public class PayResult {

    private String paymentUrl;

    public String getPaymentUrl() {
        return paymentUrl;
    }
}
