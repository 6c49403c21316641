/*
 * Mutable holder of a price result: the sum, a grant id, a saved sum, an optional Benefit and an
 * enoughMoney flag. Fields are package-private, so classes in this package may set them directly
 * as well as through the setters. Nothing validates or links the values to one another.
 */
package ru.cybelio.parking.domain;

public class Cost {
    double sum;
    int grantId;
    double savedSum;
    Benefit benefit;
    boolean enoughMoney;

    public double getSum() {
        return sum;
    }

    public void setSum(double sum) {
        this.sum = sum;
    }

    public int getGrantId() {
        return grantId;
    }

    public void setGrantId(int grantId) {
        this.grantId = grantId;
    }

    public double getSavedSum() {
        return savedSum;
    }

    public void setSavedSum(double savedSum) {
        this.savedSum = savedSum;
    }

    public Benefit getBenefit() {
        return benefit;
    }

    public void setBenefit(Benefit benefit) {
        this.benefit = benefit;
    }

    public boolean isEnoughMoney() {
        return enoughMoney;
    }

    public void setEnoughMoney(boolean enoughMoney) {
        this.enoughMoney = enoughMoney;
    }
}
