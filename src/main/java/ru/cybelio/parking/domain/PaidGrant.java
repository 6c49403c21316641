/*
 * Mutable record of a paid subscription for a vrp, with a name and a time range, that can also
 * travel through Android parcels. The parcel constructor reads the four fields in the same order
 * writeToParcel writes them, and CREATOR is the framework's way back from a parcel to an object.
 */
package ru.cybelio.parking.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Subscription paid by a payment; start and end are epoch milliseconds.
 */
public class PaidGrant implements Parcelable {

    private String name;
    private String vrp;
    /**
     * Both times stay 0 until set, so start and end must be set together for the range to mean
     * anything.
     */
    private long start;
    private long end;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVrp() {
        return vrp;
    }

    public void setVrp(String vrp) {
        this.vrp = vrp;
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public PaidGrant() {
    }

    /**
     * Order must match writeToParcel exactly: name, vrp, start, end; swapping two reads of the
     * same type would silently swap their values.
     */
    protected PaidGrant(Parcel in) {
        this.name = in.readString();
        this.vrp = in.readString();
        this.start = in.readLong();
        this.end = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.vrp);
        dest.writeLong(this.start);
        dest.writeLong(this.end);
    }

    /**
     * Android looks up this field by the name CREATOR when it unparcels a grant.
     */
    public static final Parcelable.Creator<PaidGrant> CREATOR = new Parcelable.Creator<PaidGrant>() {
        @Override
        public PaidGrant createFromParcel(Parcel source) {
            return new PaidGrant(source);
        }

        @Override
        public PaidGrant[] newArray(int size) {
            // Returns an array of null slots for the framework to fill.
            return new PaidGrant[size];
        }
    };
}
