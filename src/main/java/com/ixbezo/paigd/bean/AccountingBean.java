/*
 * A mutable accounting line with getters and setters that also travels between screens as a
 * Parcelable. writeToParcel writes the fields in a fixed order, and the Parcel constructor reads
 * them back in that same order. The numbers are boxed Doubles, so any of them may be null. The
 * nested event class carries a whole list of lines.
 */
package com.ixbezo.paigd.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One accounting line of a work order: item, unit, quantity, estimated unit price and subtotal.
 * Sent to the server as JSON (accountingStrs), so the field names are the server's.
 */
public class AccountingBean implements Parcelable {

    private String itemId;
    private String itemName;
    /**
     * Boxed, so null stays distinct from 0.0, including across a parcel.
     */
    private Double itemNumber;
    private String measureUnitId;
    private String measureUnitName;
    private Double estimatePrice;
    /**
     * Stored exactly as given; nothing here multiplies itemNumber by estimatePrice, so the caller
     * must set it, for example 2.0 × 15.5 = 31.0.
     */
    private Double subTotal;

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public Double getItemNumber() {
        return itemNumber;
    }

    public void setItemNumber(Double itemNumber) {
        this.itemNumber = itemNumber;
    }

    public String getMeasureUnitId() {
        return measureUnitId;
    }

    public void setMeasureUnitId(String measureUnitId) {
        this.measureUnitId = measureUnitId;
    }

    public String getMeasureUnitName() {
        return measureUnitName;
    }

    public void setMeasureUnitName(String measureUnitName) {
        this.measureUnitName = measureUnitName;
    }

    public Double getEstimatePrice() {
        return estimatePrice;
    }

    public void setEstimatePrice(Double estimatePrice) {
        this.estimatePrice = estimatePrice;
    }

    public Double getSubTotal() {
        return subTotal;
    }

    public void setSubTotal(Double subTotal) {
        this.subTotal = subTotal;
    }

    public AccountingBean() {
    }

    /**
     * Reads must match writeToParcel field for field, so a new field has to be added at the same
     * place in both.
     */
    protected AccountingBean(Parcel in) {
        this.itemId = in.readString();
        this.itemName = in.readString();
        // readValue with Double's class loader restores either null or the Double that writeValue
        // wrote.
        this.itemNumber = (Double) in.readValue(Double.class.getClassLoader());
        this.measureUnitId = in.readString();
        this.measureUnitName = in.readString();
        this.estimatePrice = (Double) in.readValue(Double.class.getClassLoader());
        this.subTotal = (Double) in.readValue(Double.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.itemId);
        dest.writeString(this.itemName);
        // writeValue is used for the Doubles because it records a type tag and can therefore carry
        // null, which writeDouble cannot.
        dest.writeValue(this.itemNumber);
        dest.writeString(this.measureUnitId);
        dest.writeString(this.measureUnitName);
        dest.writeValue(this.estimatePrice);
        dest.writeValue(this.subTotal);
    }

    /**
     * Android needs this to rebuild the bean from a Parcel, for example when it is read back from
     * an Intent extra.
     */
    public static final Creator<AccountingBean> CREATOR = new Creator<AccountingBean>() {
        @Override
        public AccountingBean createFromParcel(Parcel source) {
            return new AccountingBean(source);
        }

        @Override
        public AccountingBean[] newArray(int size) {
            return new AccountingBean[size];
        }
    };

    /**
     * Lists every field, with unset values printed as null.
     */
    @Override
    public String toString() {
        return "AccountingBean{" +
                "itemId='" + itemId + '\'' +
                ", itemName='" + itemName + '\'' +
                ", itemNumber=" + itemNumber +
                ", measureUnitId='" + measureUnitId + '\'' +
                ", measureUnitName='" + measureUnitName + '\'' +
                ", estimatePrice=" + estimatePrice +
                ", subTotal=" + subTotal +
                '}';
    }

    /**
     * All lines edited in AccountingContentActivity, handed back to the form.
     */
    public static class AccoutingListEvent {
        /**
         * Holds the caller's list itself, not a copy, so later changes to that list show through.
         */
        private List<AccountingBean> accountingBeans;

        public AccoutingListEvent(List<AccountingBean> accountingBeans) {
            this.accountingBeans = accountingBeans;
        }

        public List<AccountingBean> getAccountingBeans() {
            return accountingBeans;
        }
    }
}
