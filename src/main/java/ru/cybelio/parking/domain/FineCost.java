/*
 * Fine amounts held as Integer so that an absent value stays null. Fine reads these
 * package-private fields directly and turns null into 0.
 */
package ru.cybelio.parking.domain;

public class FineCost {

    Integer totalSum;
    Integer paidSum;
    Integer restSum;

    public Integer getTotalSum() {
        return totalSum;
    }

    public void setTotalSum(Integer totalSum) {
        this.totalSum = totalSum;
    }

    public Integer getPaidSum() {
        return paidSum;
    }

    public void setPaidSum(Integer paidSum) {
        this.paidSum = paidSum;
    }

    public Integer getRestSum() {
        return restSum;
    }

    public void setRestSum(Integer restSum) {
        this.restSum = restSum;
    }
}
