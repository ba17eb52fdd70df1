/*
 * Models one invoice that can be filled in three ways. Gson maps JSON keys onto the fields, each
 * field is tagged with a column name for the stonecraft datastore, and Android's Parcelable
 * support copies it between components. writeToParcel writes the nine fields in a fixed sequence,
 * and the Parcel constructor reads them back through readFromParcel in that same sequence, so the
 * two methods must change together. The amounts are boxed Float, so a missing value stays null
 * rather than becoming 0.
 */
package com.mitetro.tradie.android.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.stonecraft.datastore.DbColumnName;

public class Invoice implements Parcelable {

    /**
     * Each field carries two names, a database column and a JSON key, and renaming one does not
     * rename the other.
     */
    @DbColumnName("INVOICE_ID")
    @SerializedName("invoice_id")
    private String myInvoiceId;

    @DbColumnName("INVOICE_NUMBER")
    @SerializedName("invoice_number")
    private String myInvoiceNumber;

    @DbColumnName("ISSUED_DATE")
    @SerializedName("issued_date")
    private String myIssuedDate;

    @DbColumnName("TERMS")
    @SerializedName("terms")
    private String myTerms;

    /**
     * Float rather than float lets the total be null when the JSON omits it, and callers unboxing
     * it must allow for that.
     */
    @DbColumnName("TOTAL")
    @SerializedName("total")
    private Float myInvoiceTotal;

    @DbColumnName("PAYMENTS_MADE_TO_DATE")
    @SerializedName("payments_made_to_date")
    private Float myPaymentMadeToDate;

    @DbColumnName("OUTSTANDING_AMOUNT")
    @SerializedName("outstanding_amount")
    private Float myOutstandingAmount;

    @DbColumnName("INVOICE_URL")
    @SerializedName("invoice_url")
    private String myInvoiceUrl;

    @DbColumnName("INVOICE_STATUS")
    @SerializedName("status")
    private String myInvoiceStatus;

    /**
     * Exists to satisfy the Parcelable interface.
     */
    public static final Parcelable.Creator<Invoice> CREATOR = new Creator<Invoice>() {
        // Android calls this to rebuild an Invoice on the receiving side; it delegates to the
        // protected Parcel constructor.
        @Override
        public Invoice createFromParcel(Parcel parcel) {
            return new Invoice(parcel);
        }

        @Override
        public Invoice[] newArray(int size) {
            // Returns an array of nulls sized for Parcel to fill.
            return new Invoice[size];
        }
    };

    /**
     * The empty constructor leaves every field null, which is the state Gson and the Parcel path
     * start from.
     */
    public Invoice() {
    }

    /**
     * Used by the Parcelable interface.
     */
    protected Invoice(Parcel parcel) {
        // Chaining to the empty constructor keeps any setup it gains shared with the Parcel path.
        this();
        readFromParcel(parcel);
    }

    /**
     * The reads must follow writeToParcel exactly; issued date comes before invoice number there,
     * which is not the field order above. Swapping any two reads would silently put values into
     * the wrong fields.
     */
    private void readFromParcel(Parcel parcel) {
        myInvoiceId = parcel.readString();
        myIssuedDate = parcel.readString();
        myInvoiceNumber = parcel.readString();
        myTerms = parcel.readString();
        // readValue restores each amount as written, so an amount written as null reads back null.
        myInvoiceTotal = (Float) parcel.readValue(Float.class.getClassLoader());
        myPaymentMadeToDate = (Float) parcel.readValue(Float.class.getClassLoader());
        myOutstandingAmount = (Float) parcel.readValue(Float.class.getClassLoader());
        myInvoiceUrl = parcel.readString();
        myInvoiceStatus = parcel.readString();
    }

    public String getInvoiceId() {
        return myInvoiceId;
    }

    public void setInvoiceId(String invoiceId) {
        myInvoiceId = invoiceId;
    }

    public String getIssuedDate() {
        return myIssuedDate;
    }

    public void setIssuedDate(String issuedDate) {
        myIssuedDate = issuedDate;
    }

    public String getInvoiceNumber() {
        return myInvoiceNumber;
    }

    public void setInvoiceNumber(String invoiceNumber) {
        myInvoiceNumber = invoiceNumber;
    }

    public String getTerms() {
        return myTerms;
    }

    public void setTerms(String terms) {
        myTerms = terms;
    }

    public Float getInvoiceTotal() {
        return myInvoiceTotal;
    }

    public void setInvoiceTotal(Float invoiceTotal) {
        myInvoiceTotal = invoiceTotal;
    }

    public Float getPaymentMadeToDate() {
        return myPaymentMadeToDate;
    }

    public void setPaymentMadeToDate(Float paymentMadeToDate) {
        myPaymentMadeToDate = paymentMadeToDate;
    }

    public Float getOutstandingAmount() {
        return myOutstandingAmount;
    }

    public void setOutstandingAmount(Float outstandingAmount) {
        myOutstandingAmount = outstandingAmount;
    }

    public String getInvoiceUrl() {
        return myInvoiceUrl;
    }

    public void setInvoiceUrl(String invoiceUrl) {
        myInvoiceUrl = invoiceUrl;
    }

    public String getInvoiceStatus() {
        return myInvoiceStatus;
    }

    public void setInvoiceStatus(String invoiceStatus) {
        myInvoiceStatus = invoiceStatus;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The order here is the wire format that readFromParcel mirrors; for example, the fourth
        // slot is always terms.
        parcel.writeString(myInvoiceId);
        parcel.writeString(myIssuedDate);
        parcel.writeString(myInvoiceNumber);
        parcel.writeString(myTerms);
        // writeValue stores a type tag with each Float, so the boxed amounts, nulls included,
        // survive the trip, which writeFloat could not do for null.
        parcel.writeValue(myInvoiceTotal);
        parcel.writeValue(myPaymentMadeToDate);
        parcel.writeValue(myOutstandingAmount);
        parcel.writeString(myInvoiceUrl);
        parcel.writeString(myInvoiceStatus);
    }
}
