/*
 * Carries a bill result between Android components as a Parcelable: amount, number, name, period,
 * tarif, daya, meter reading, HTML info and print text.
 */
package com.jaltavia.android.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TransactionResponse implements Parcelable {

    public int bill_amount;
    /**
     * The String fields start as "" except bill_period, which starts as null.
     */
    public String bill_number = "";
    public String bill_name = "";
    public String bill_period;
    public String tarif = "";
    public String daya = "";
    public String stan_meter = "";
    public String bill_info_html = "";
    public String print = "";

    public TransactionResponse() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the eight strings first and bill_amount last, though it is declared first; the
     * constructor reads them back in this same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.bill_number);
        dest.writeString(this.bill_name);
        dest.writeString(this.bill_period);
        dest.writeString(this.tarif);
        dest.writeString(this.daya);
        dest.writeString(this.stan_meter);
        dest.writeString(this.bill_info_html);
        dest.writeString(this.print);
        dest.writeInt(this.bill_amount);
    }

    /**
     * Field initializers run before this body, but readString then overwrites them, so a null
     * written for any string comes back as null, not "".
     */
    private TransactionResponse(Parcel in) {
        this.bill_number = in.readString();
        this.bill_name = in.readString();
        this.bill_period = in.readString();
        this.tarif = in.readString();
        this.daya = in.readString();
        this.stan_meter = in.readString();
        this.bill_info_html = in.readString();
        this.print = in.readString();
        this.bill_amount = in.readInt();
    }

    public static final Parcelable.Creator<TransactionResponse> CREATOR = new Parcelable.Creator<TransactionResponse>() {
        @Override
        public TransactionResponse createFromParcel(Parcel source) {
            return new TransactionResponse(source);
        }

        @Override
        public TransactionResponse[] newArray(int size) {
            return new TransactionResponse[size];
        }
    };
}
