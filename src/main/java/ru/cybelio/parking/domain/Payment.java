/*
 * Holds one account transaction, read from JSON and passed between Android components as a
 * Parcelable. Every Date field is read from JSON through UnixTimestampDeserializer. The amount is
 * kept raw and scaled only by getSum. writeToParcel and the Parcel constructor must write and read
 * the fields in exactly the same order, with every null Date sent as -1, or every later field is
 * read from the wrong bytes.
 */
package ru.cybelio.parking.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Date;

import ru.cybelio.parking.util.UnixTimestampDeserializer;

public class Payment implements Parcelable {

    /**
     * Known values for the type field; nothing in this class checks that type holds one of them.
     */
    public static final String TYPE_REFILL = "refill";
    public static final String TYPE_WRITEOFF = "writeoff";
    public static final String TYPE_RETURN = "return";

    private int id;

    private int accountId;

    private String type;

    @JsonDeserialize(using = UnixTimestampDeserializer.class)
    private Date date;

    /**
     * Raw amount as received; getRawSum returns it unchanged and getSum scales it down by 100.
     */
    private double sum;

    private long zoneNumber;

    @JsonDeserialize(using = UnixTimestampDeserializer.class)
    private Date reservationStart;

    @JsonDeserialize(using = UnixTimestampDeserializer.class)
    private Date reservationEnd;

    private String vrp;

    private String serviceName;

    private String serviceId;

    @JsonDeserialize(using = UnixTimestampDeserializer.class)
    private Date gatedParkingSessionStart;

    @JsonDeserialize(using = UnixTimestampDeserializer.class)
    private Date gatedParkingSessionDepartureDate;

    private int gatedParkingNumber;

    private PaidGrant paidGrant;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAccountId() {
        return accountId;
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public double getRawSum() {
        return sum;
    }

    /**
     * Divides the raw amount by 100, so a stored 15050 is returned as 150.5; a raw 7 gives 0.07.
     */
    public double getSum() {
        return sum / 100.;
    }

    public void setSum(double sum) {
        this.sum = sum;
    }

    public long getZoneNumber() {
        return zoneNumber;
    }

    public void setZoneNumber(long zoneNumber) {
        this.zoneNumber = zoneNumber;
    }

    public Date getReservationStart() {
        return reservationStart;
    }

    public void setReservationStart(Date reservationStart) {
        this.reservationStart = reservationStart;
    }

    public Date getReservationEnd() {
        return reservationEnd;
    }

    public void setReservationEnd(Date reservationEnd) {
        this.reservationEnd = reservationEnd;
    }

    public String getVrp() {
        return vrp;
    }

    public void setVrp(String vrp) {
        this.vrp = vrp;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public Date getGatedParkingSessionStart() {
        return gatedParkingSessionStart;
    }

    public void setGatedParkingSessionStart(Date gatedParkingSessionStart) {
        this.gatedParkingSessionStart = gatedParkingSessionStart;
    }

    public Date getGatedParkingSessionDepartureDate() {
        return gatedParkingSessionDepartureDate;
    }

    public void setGatedParkingSessionDepartureDate(Date gatedParkingSessionDepartureDate) {
        this.gatedParkingSessionDepartureDate = gatedParkingSessionDepartureDate;
    }

    /**
     * Boxes the primitive field, so the result is never null and is 0 when nothing was set.
     */
    public Integer getGatedParkingNumber() {
        return gatedParkingNumber;
    }

    public void setGatedParkingNumber(int gatedParkingNumber) {
        this.gatedParkingNumber = gatedParkingNumber;
    }

    public PaidGrant getPaidGrant() {
        return paidGrant;
    }

    public void setPaidGrant(PaidGrant paidGrant) {
        this.paidGrant = paidGrant;
    }


    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.accountId);
        dest.writeString(this.type);
        // A null Date is written as -1 and the constructor turns -1 back into null, so a Date
        // whose time is exactly -1 ms would also come back as null.
        dest.writeLong(this.date != null ? this.date.getTime() : -1);
        dest.writeDouble(this.sum);
        dest.writeLong(this.zoneNumber);
        dest.writeLong(this.reservationStart != null ? this.reservationStart.getTime() : -1);
        dest.writeLong(this.reservationEnd != null ? this.reservationEnd.getTime() : -1);
        dest.writeString(this.vrp);
        dest.writeString(this.serviceName);
        dest.writeString(this.serviceId);
        dest.writeLong(gatedParkingSessionStart != null ? gatedParkingSessionStart.getTime() : -1);
        dest.writeLong(gatedParkingSessionDepartureDate != null ? gatedParkingSessionDepartureDate.getTime() : -1);
        dest.writeInt(this.gatedParkingNumber);
        // writeParcelable also accepts a null paidGrant and records it so that readParcelable
        // returns null.
        dest.writeParcelable(this.paidGrant, flags);
    }

    public Payment() {
    }

    /**
     * Reads in the order writeToParcel writes: id, accountId, type, date, sum, zoneNumber, both
     * reservation dates, vrp, serviceName, serviceId, both gated-parking dates,
     * gatedParkingNumber, paidGrant.
     */
    protected Payment(Parcel in) {
        this.id = in.readInt();
        this.accountId = in.readInt();
        this.type = in.readString();
        long tmpDate = in.readLong();
        this.date = tmpDate == -1 ? null : new Date(tmpDate);
        this.sum = in.readDouble();
        this.zoneNumber = in.readLong();
        long tmpReservationStart = in.readLong();
        this.reservationStart = tmpReservationStart == -1 ? null : new Date(tmpReservationStart);
        long tmpReservationEnd = in.readLong();
        this.reservationEnd = tmpReservationEnd == -1 ? null : new Date(tmpReservationEnd);
        this.vrp = in.readString();
        this.serviceName = in.readString();
        this.serviceId = in.readString();
        long tmpGatedParkingSessionStart = in.readLong();
        this.gatedParkingSessionStart = tmpGatedParkingSessionStart == -1 ? null : new Date(tmpGatedParkingSessionStart);
        long tmpgatedParkingSessionDepartureDate = in.readLong();
        this.gatedParkingSessionDepartureDate = tmpgatedParkingSessionDepartureDate == -1 ? null : new Date(tmpgatedParkingSessionDepartureDate);
        this.gatedParkingNumber = in.readInt();
        // PaidGrant's class loader is passed so the Parcel can find that class's creator when
        // rebuilding the nested object.
        this.paidGrant = in.readParcelable(PaidGrant.class.getClassLoader());
    }

    /**
     * Android looks up this public static CREATOR field by name to rebuild a Payment from a
     * Parcel, or to allocate arrays of them.
     */
    public static final Parcelable.Creator<Payment> CREATOR = new Parcelable.Creator<Payment>() {
        @Override
        public Payment createFromParcel(Parcel source) {
            return new Payment(source);
        }

        @Override
        public Payment[] newArray(int size) {
            return new Payment[size];
        }
    };
}
