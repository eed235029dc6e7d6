/*
 * Holds one customer record with a product id, a repeat flag and a reminder timestamp, and lets
 * Android pass it between components as a Parcelable. The String getters turn null into an empty
 * string, while the public fields stay nullable for direct access. writeToParcel and the private
 * Parcel constructor move the ten fields in one fixed order, and CREATOR ties that constructor to
 * the framework. Any field added must therefore be added to both, at the same position.
 */
package com.jaltavia.android.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CustomerDataModel implements Parcelable {

    public int id;
    public int productId;
    public String customerCode;
    public String customerName;
    public String customerAddress;
    public String customerDaya;
    public String customerTarif;
    public String customerUpi;
    public int isRepeat;
    public long reminderTimestamp;

    public CustomerDataModel() {
    }

    /**
     * Returns "" for a null address so callers can show or compare it without a null check; the
     * other String getters here follow the same rule.
     */
    public String getCustomerAddress() {
        return customerAddress == null ? "" : customerAddress;
    }

    public String getCustomerCode() {
        return customerCode == null ? "" : customerCode;
    }

    public String getCustomerDaya() {
        return customerDaya == null ? "" : customerDaya;
    }

    public String getCustomerName() {
        return customerName == null ? "" : customerName;
    }

    public String getCustomerTarif() {
        return customerTarif == null ? "" : customerTarif;
    }

    public String getCustomerUPI() {
        return customerUpi == null ? "" : customerUpi;
    }

    public int getId() {
        return id;
    }

    public int getIsRepeat() {
        return isRepeat;
    }

    public int getProductId() {
        return productId;
    }

    public long getReminderTimestamp() {
        return reminderTimestamp;
    }

    public void setCustomerAddress(String customerAddress) {
        this.customerAddress = customerAddress;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public void setCustomerDaya(String customerDaya) {
        this.customerDaya = customerDaya;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setCustomerTarif(String customerTarif) {
        this.customerTarif = customerTarif;
    }

    public void setCustomerUPI(String customerUpi) {
        this.customerUpi = customerUpi;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsRepeat(int isRepeat) {
        this.isRepeat = isRepeat;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setReminderTimestamp(long reminderTimestamp) {
        this.reminderTimestamp = reminderTimestamp;
    }

    /**
     * Returns 0 because the parcel carries no file descriptors or other special objects.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes two ints, six strings, one int and one long; the constructor below must read them
     * back in exactly this sequence, or each later field would take bytes meant for another.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.productId);
        dest.writeString(this.customerCode);
        dest.writeString(this.customerName);
        dest.writeString(this.customerAddress);
        dest.writeString(this.customerDaya);
        dest.writeString(this.customerTarif);
        dest.writeString(this.customerUpi);
        dest.writeInt(this.isRepeat);
        dest.writeLong(this.reminderTimestamp);
    }

    /**
     * Reads the fields in the order writeToParcel wrote them; a null string written there reads
     * back as null here, so the getters still guard against it.
     */
    private CustomerDataModel(Parcel in) {
        this.id = in.readInt();
        this.productId = in.readInt();
        this.customerCode = in.readString();
        this.customerName = in.readString();
        this.customerAddress = in.readString();
        this.customerDaya = in.readString();
        this.customerTarif = in.readString();
        this.customerUpi = in.readString();
        this.isRepeat = in.readInt();
        this.reminderTimestamp = in.readLong();
    }

    /**
     * Android looks up this static CREATOR to rebuild instances from a Parcel; newArray returns an
     * array of nulls of the requested size.
     */
    public static final Parcelable.Creator<CustomerDataModel> CREATOR = new Parcelable.Creator<CustomerDataModel>() {
        @Override
        public CustomerDataModel createFromParcel(Parcel source) {
            return new CustomerDataModel(source);
        }

        @Override
        public CustomerDataModel[] newArray(int size) {
            return new CustomerDataModel[size];
        }
    };
}
