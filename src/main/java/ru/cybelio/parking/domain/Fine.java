/*
 * Describes one fine by its identifiers, a Violation and a FineCost, and flattens those nested
 * objects into simple getters. Each derived getter tolerates a missing nested object or value. It
 * falls back to null for the zone and to 0 for sums and times, so callers need not check for null.
 * Type and status are plain strings meant to be compared with the constants declared here.
 */
package ru.cybelio.parking.domain;

public class Fine {

    /**
     * Expected values for the type and status strings. The setters accept any string, so these
     * constants are not enforced.
     */
    public static final String TYPE_PARKING = "parking";

    public static final String STATUS_NEW = "new";
    public static final String STATUS_PAID = "paid";
    public static final String STATUS_UNKNOWN = "unknown";

    private String uin;
    private String type;
    private String vrp;
    private String sts;
    private Violation violation;
    private FineCost cost;
    private long signDate;
    private String status;

    public String getUin() {
        return uin;
    }

    public void setUin(String uin) {
        this.uin = uin;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getVrp() {
        return vrp;
    }

    /**
     * Номер зоны неоплаченной парковки
     *
     * @return Номер зоны
     */
    public String getZoneNumber() {
        // Returns null when no violation was set.
        return violation != null ? violation.getPlace() : null;
    }

    /**
     * Полная сумма штрафа
     *
     * @return Полная сумма
     */
    public int getTotalSum() {
        // Unboxes cost.totalSum. A missing cost and a null totalSum both give 0, while totalSum
        // 1500 gives 1500. The paid and rest getters below behave the same way.
        return (cost != null && cost.totalSum != null) ? cost.totalSum : 0;
    }

    /**
     * Уже оплаченная сумма.
     *
     * @return Оплаченная сумма
     */
    public int getPaidSum() {
        return (cost != null && cost.paidSum != null) ? cost.paidSum : 0;
    }

    /**
     * Оставшаяся сумма для оплаты
     *
     * @return Оставшаяся сумма для оплаты
     */
    public int getRestSum() {
        return (cost != null && cost.restSum != null) ? cost.restSum : 0;
    }

    /**
     * Returns 0 when no violation was set, so a result of 0 cannot be told apart from a violation
     * whose start is 0. getEnd behaves the same way.
     */
    public long getStart() {
        return (violation != null) ? violation.getStart() : 0;
    }

    public long getEnd() {
        return (violation != null) ? violation.getEnd() : 0;
    }

    public String getSts() {
        return sts;
    }

    public void setSts(String sts) {
        this.sts = sts;
    }

    public void setVrp(String vrp) {
        this.vrp = vrp;
    }

    public Violation getViolation() {
        return violation;
    }

    public void setViolation(Violation violation) {
        this.violation = violation;
    }

    public long getSignDate() {
        return signDate;
    }

    public void setSignDate(long signDate) {
        this.signDate = signDate;
    }

    public FineCost getCost() {
        return cost;
    }

    public void setCost(FineCost cost) {
        this.cost = cost;
    }
}
