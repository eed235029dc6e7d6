/*
 * Holds one reminder entry for a customer, with its date as text, a day number, a timestamp and a
 * repeat flag, and can travel between Android components as a Parcelable. The String getters give
 * "" in place of null. The parcel layout follows its own order rather than the field order, so
 * writeToParcel and the private constructor must be edited together.
 */
package com.jaltavia.android.model;

import android.os.Parcel;
import android.os.Parcelable;

public class NotificationModel implements Parcelable {


    public int id;
    public String customerCode;
    public String customerName;
    public String customerAddress;
    public String reminderDate;
    public int reminderDay;
    public long reminderTimestamp;
    public int isRepeat;


    public NotificationModel() {
    }

    /**
     * Null-safe like the other String getters here; reminderDay, reminderTimestamp and isRepeat
     * are primitives and are 0 when never set.
     */
    public String getCustomerAddress() {
        return customerAddress == null ? "" : customerAddress;
    }

    public String getCustomerCode() {
        return customerCode == null ? "" : customerCode;
    }

    public String getCustomerName() {
        return customerName == null ? "" : customerName;
    }

    public int getId() {
        return id;
    }

    public int getIsRepeat() {
        return isRepeat;
    }

    public String getReminderDate() {
        return reminderDate == null ? "" : reminderDate;
    }

    public int getReminderDay() {
        return reminderDay;
    }

    public long getReminderTimestamp() {
        return reminderTimestamp;
    }

    public void setCustomerAddress(String address) {
        this.customerAddress = address;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsRepeat(int isRepeat) {
        this.isRepeat = isRepeat;
    }

    public void setReminderDate(String reminderDate) {
        this.reminderDate = reminderDate;
    }

    public void setReminderDay(int day) {
        this.reminderDay = day;
    }

    public void setReminderTimestamp(long reminderTimestamp) {
        this.reminderTimestamp = reminderTimestamp;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * isRepeat is written right after the address and before reminderDate, unlike its place among
     * the fields; the reading constructor mirrors this, and a mismatch would shift every later
     * value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.customerCode);
        dest.writeString(this.customerName);
        dest.writeString(this.customerAddress);
        dest.writeInt(this.isRepeat);
        dest.writeString(this.reminderDate);
        dest.writeInt(this.reminderDay);
        dest.writeLong(this.reminderTimestamp);
    }

    /**
     * Rebuilds in the written order: id, three strings, isRepeat, reminderDate, reminderDay, then
     * the long timestamp.
     */
    private NotificationModel(Parcel in) {
        this.id = in.readInt();
        this.customerCode = in.readString();
        this.customerName = in.readString();
        this.customerAddress = in.readString();
        this.isRepeat = in.readInt();
        this.reminderDate = in.readString();
        this.reminderDay = in.readInt();
        this.reminderTimestamp = in.readLong();
    }

    /**
     * Required by Parcelable; Android calls createFromParcel whenever it unpacks a parcelled
     * instance of this type.
     */
    public static final Parcelable.Creator<NotificationModel> CREATOR = new Parcelable.Creator<NotificationModel>() {
        @Override
        public NotificationModel createFromParcel(Parcel source) {
            return new NotificationModel(source);
        }

        @Override
        public NotificationModel[] newArray(int size) {
            return new NotificationModel[size];
        }
    };
}
