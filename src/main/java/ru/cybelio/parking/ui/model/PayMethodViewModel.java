/*
 * Holds one payment method for display and selection, with plain getters and setters. It
 * implements Parcelable so it can be passed between Android components. writeToParcel and the
 * Parcel constructor, reached through CREATOR, must write and read fields in the same order, or
 * values land in the wrong fields.
 */
package ru.cybelio.parking.ui.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PayMethodViewModel implements Parcelable {

    /**
     * These values are meant for refillMethodType, but setRefillMethodType accepts any int and
     * nothing here checks it against them.
     */
    public static int RefillMethodTypeInternalSms = 0;
    public static int RefillMethodTypeExternal = 1;
    public static int RefillMethodTypeUnknown = 2;

    private int id;
    private String commission;
    private String methodName;
    private String method;
    private String phone;
    private String provider;
    private String providerName;
    private boolean check;
    private int refillMethodType;

    public PayMethodViewModel() {
    }

    /**
     * Reads the parcel in the exact order writeToParcel writes it: two ints, six strings, then the
     * check flag as a byte. Any non-zero byte means true.
     */
    protected PayMethodViewModel(Parcel in) {
        this.id = in.readInt();
        this.refillMethodType = in.readInt();
        this.commission = in.readString();
        this.methodName = in.readString();
        this.method = in.readString();
        this.phone = in.readString();
        this.provider = in.readString();
        this.providerName = in.readString();
        this.check = in.readByte() != 0;
    }

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setMethodName(String methodName){
        this.methodName = methodName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public int getRefillMethodType() {
        return refillMethodType;
    }

    public void setRefillMethodType(int refillMethodType) {
        this.refillMethodType = refillMethodType;
    }

    public String getProviderName() {
        return providerName;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Returns zero because no file descriptors are written to the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getMethodName() {
        return methodName;
    }

    /**
     * The flags argument is ignored. The field order here is the contract the Parcel constructor
     * relies on, so a new field must go at the same position in both.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
        parcel.writeInt(refillMethodType);
        parcel.writeString(commission);
        parcel.writeString(methodName);
        parcel.writeString(method);
        parcel.writeString(phone);
        parcel.writeString(provider);
        parcel.writeString(providerName);
        parcel.writeByte((byte) (check ? 1 : 0));
    }

    /**
     * The Parcelable contract requires this creator; Android uses it to rebuild single objects and
     * typed arrays from a parcel.
     */
    public static final Parcelable.Creator<PayMethodViewModel> CREATOR = new Parcelable.Creator<PayMethodViewModel>() {
        @Override
        public PayMethodViewModel createFromParcel(Parcel in) {
            return new PayMethodViewModel(in);
        }

        @Override
        public PayMethodViewModel[] newArray(int size) {
            return new PayMethodViewModel[size];
        }
    };
}
