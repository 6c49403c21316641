/*
 * Holds one parking reservation, read from JSON and passed between Android components as a
 * Parcelable. start and end are read through UnixTimestampDeserializer. endFixed has no such
 * annotation, so Jackson's default Date handling applies to it. Equality and hashing use only the
 * id, so two copies of one reservation with different times count as the same element in sets and
 * list lookups. writeToParcel and the Parcel constructor must keep the same field order.
 */
package ru.cybelio.parking.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Date;

import ru.cybelio.parking.util.UnixTimestampDeserializer;

public class Reservation implements Parcelable {
    private int id;

    private String zoneNumber;

    private int accountId;

    private int paymentId;

    private String vrp;

    private String vehicleType;

    private long remainingTime;

    private int pricePerHour;

    private int returnPaymentId;

    private boolean renewed;

    @JsonDeserialize(using = UnixTimestampDeserializer.class)
    private Date start;

    @JsonDeserialize(using = UnixTimestampDeserializer.class)
    private Date end;

    /**
     * Not marked with the Unix timestamp deserializer, unlike start and end, so JSON for this
     * field goes through Jackson's default Date handling.
     */
    private Date endFixed;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getZoneNumber() {
        return zoneNumber;
    }

    public void setZoneNumber(String zoneNumber) {
        this.zoneNumber = zoneNumber;
    }

    public int getAccountId() {
        return accountId;
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public int getPaymentId() {
        return paymentId;
    }

    public void setPaymentId(int paymentId) {
        this.paymentId = paymentId;
    }

    public String getVrp() {
        return vrp;
    }

    public void setVrp(String vrp) {
        this.vrp = vrp;
    }

    public Date getStart() {
        return start;
    }

    public void setStart(Date start) {
        this.start = start;
    }

    public Date getEnd() {
        return end;
    }

    public void setEnd(Date end) {
        this.end = end;
    }

    public int getReturnPaymentId() {
        return returnPaymentId;
    }

    public void setReturnPaymentId(int returnPaymentId) {
        this.returnPaymentId = returnPaymentId;
    }

    public boolean isRenewed() {
        return renewed;
    }

    public void setRenewed(boolean renewed) {
        this.renewed = renewed;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
    }

    /**
     * Only the id is compared, and getClass rather than instanceof is used, so a subclass instance
     * never equals a Reservation with the same id.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Reservation that = (Reservation) o;

        return id == that.id;

    }

    @Override
    public int hashCode() {
        // Returns the id itself, which keeps hashing consistent with equals comparing only the id.
        return id;
    }

    public Reservation() {
    }

    /**
     * Reads in writeToParcel's order: ints and strings first, then the renewed byte, then the
     * three dates as longs with -1 meaning null.
     */
    protected Reservation(Parcel in) {
        this.id = in.readInt();
        this.zoneNumber = in.readString();
        this.accountId = in.readInt();
        this.paymentId = in.readInt();
        this.vrp = in.readString();
        this.vehicleType = in.readString();
        this.remainingTime = in.readLong();
        this.pricePerHour = in.readInt();
        this.returnPaymentId = in.readInt();
        // The boolean travels as a byte, and any non-zero value reads back as true.
        this.renewed = in.readByte() != 0;
        long tmpStart = in.readLong();
        this.start = tmpStart == -1 ? null : new Date(tmpStart);
        // Both longs are read before either is turned into a Date; only the read order matters,
        // and it matches end then endFixed as written.
        long tmpEnd = in.readLong();
        long tmpEndFixed = in.readLong();
        this.end = tmpEnd == -1 ? null : new Date(tmpEnd);
        this.endFixed = tmpEndFixed == -1 ? null : new Date(tmpEndFixed);
    }

    /**
     * Android looks this field up by name to rebuild a Reservation from a Parcel.
     */
    public static final Parcelable.Creator<Reservation> CREATOR = new Parcelable.Creator<Reservation>() {
        @Override
        public Reservation createFromParcel(Parcel in) {
            return new Reservation(in);
        }

        @Override
        public Reservation[] newArray(int size) {
            return new Reservation[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.zoneNumber);
        dest.writeInt(this.accountId);
        dest.writeInt(this.paymentId);
        dest.writeString(this.vrp);
        dest.writeString(this.vehicleType);
        dest.writeLong(this.remainingTime);
        dest.writeInt(this.pricePerHour);
        dest.writeInt(this.returnPaymentId);
        // Written as 1 or 0 because this code stores the flag as a single byte, which the
        // constructor reads back.
        dest.writeByte((byte) (this.renewed ? 1 : 0));
        dest.writeLong(this.start != null ? this.start.getTime() : -1);
        dest.writeLong(this.end != null ? this.end.getTime() : -1);
        dest.writeLong(this.endFixed != null ? this.endFixed.getTime() : -1);
    }

    public void setRemainingTime(long remainingTime) {
        this.remainingTime = remainingTime;
    }

    public long getRemainingTime() {
        return remainingTime;
    }

    public Date getEndFixed() {
        return endFixed;
    }

    public void setEndFixed(Date endFixed) {
        this.endFixed = endFixed;
    }
}
