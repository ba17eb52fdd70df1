/*
 * Carries one partnership invoice between three forms: the server JSON (through Gson's
 * SerializedName), the local datastore (through DbColumnName) and Android parcels. The class
 * offers getters only, so fields are filled by reflection or by the parcel constructor. Parcelling
 * writes every field in a fixed order, and the parcel constructor reads them back in that same
 * order. Money values are doubles and the status is a raw int.
 */
package com.mitetro.common.android.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.stonecraft.datastore.DbColumnName;

import java.util.Calendar;

/**
 * An invoice the tradie sent through the partnership payment service, as the message centre
 * shows it (read from a message's "partnership_invoice" and kept in PARTNER_INVOICES, keyed by
 * its payment id). The status is a Transaction.InvoiceStatusType id.
 */
public class PartnershipInvoice implements Parcelable {

    /**
     * A missing payment_id leaves 0 here, and 0 is what the datastore then keys the row by.
     */
    @SerializedName("payment_id")
    @DbColumnName("ID")
    private int myPaymentId;

    @SerializedName("tradie_invoice_id")
    @DbColumnName("TRADIE_INVOICE_ID")
    private String myTradieInvoiceId;

    @SerializedName("tradie_name")
    @DbColumnName("TRADIE_NAME")
    private String myTradieName;

    @SerializedName("tradie_abn")
    @DbColumnName("TRADIE_ABN")
    private String myTradieAbn;

    @SerializedName("description_of_work")
    @DbColumnName("DESCRIPTION_OF_WORK")
    private String myDescriptionOfWork;

    /**
     * A double left out of the JSON stays 0.0. For example, a payload without "tax" gives getTax()
     * 0.0, which cannot be told apart from a real zero tax.
     */
    @SerializedName("amount_exclude_tax")
    @DbColumnName("AMOUNT_EXCLUDE_TAX")
    private double myAmountExcludeTax;

    @SerializedName("tax")
    @DbColumnName("TAX")
    private double myTax;

    @SerializedName("amount")
    @DbColumnName("AMOUNT")
    private double myAmount;

    @SerializedName("accept_quote")
    @DbColumnName("ACCEPT_QUOTE")
    private double myAcceptQuote;

    @SerializedName("variance")
    @DbColumnName("VARIANCE")
    private double myVariance;

    @SerializedName("variance_reason")
    @DbColumnName("VARIANCE_REASON")
    private String myVarianceReason;

    /**
     * Bank details are kept as Strings, so a BSB or account number that begins with zeros keeps
     * those zeros.
     */
    @SerializedName("bsb_number")
    @DbColumnName("BSB_NUMBER")
    private String myBsbNumber;

    @SerializedName("account_number")
    @DbColumnName("ACCOUNT_NUMBER")
    private String myAccountNumber;

    @SerializedName("bank_account_name")
    @DbColumnName("BANK_ACCOUNT_NAME")
    private String myBankAccountName;

    @SerializedName("failed_title")
    @DbColumnName("FAILED_TITLE")
    private String myFailedTitle;

    @SerializedName("failed_reason")
    @DbColumnName("FAILED_REASON")
    private String myFailedReason;

    /**
     * An absent status leaves 0, which is then looked up as a status id like any other value.
     */
    @SerializedName("status")
    @DbColumnName("STATUS")
    private int myStatus;

    /**
     * Calendar is the only field that is neither a primitive nor a String. It travels through
     * parcels as a Serializable object.
     */
    @SerializedName("created_at")
    @DbColumnName("CREATED_DATE")
    private Calendar myCreatedAt;

    /**
     * This public no-argument constructor must be declared because the parcel constructor exists;
     * without it, code that builds an invoice through a no-argument constructor would fail.
     */
    public PartnershipInvoice() {
    }

    public int getPaymentId() {
        return myPaymentId;
    }

    public String getTradieInvoiceId() {
        return myTradieInvoiceId;
    }

    public String getTradieName() {
        return myTradieName;
    }

    public String getTradieAbn() {
        return myTradieAbn;
    }

    public String getDescriptionOfWork() {
        return myDescriptionOfWork;
    }

    public double getAmountExcludeTax() {
        return myAmountExcludeTax;
    }

    public double getTax() {
        return myTax;
    }

    public double getAmount() {
        return myAmount;
    }

    public double getAcceptQuote() {
        return myAcceptQuote;
    }

    public double getVariance() {
        return myVariance;
    }

    public String getVarianceReason() {
        return myVarianceReason;
    }

    public String getBsbNumber() {
        return myBsbNumber;
    }

    public String getAccountNumber() {
        return myAccountNumber;
    }

    public String getBankAccountName() {
        return myBankAccountName;
    }

    public String getFailedTitle() {
        return myFailedTitle;
    }

    public String getFailedReason() {
        return myFailedReason;
    }

    public int getStatus() {
        return myStatus;
    }

    public Calendar getCreatedAt() {
        return myCreatedAt;
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. Reading even one field out of
     * order would shift every later value into the wrong field.
     */
    protected PartnershipInvoice(Parcel in) {
        myPaymentId = in.readInt();
        myTradieInvoiceId = in.readString();
        myTradieName = in.readString();
        myTradieAbn = in.readString();
        myDescriptionOfWork = in.readString();
        myAmountExcludeTax = in.readDouble();
        myTax = in.readDouble();
        myAmount = in.readDouble();
        myAcceptQuote = in.readDouble();
        myVariance = in.readDouble();
        myVarianceReason = in.readString();
        myBsbNumber = in.readString();
        myAccountNumber = in.readString();
        myBankAccountName = in.readString();
        myFailedTitle = in.readString();
        myFailedReason = in.readString();
        myStatus = in.readInt();
        // readSerializable gives back null when null was written, so a missing creation date
        // survives the round trip as null.
        myCreatedAt = (Calendar) in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the parcel constructor.
        dest.writeInt(myPaymentId);
        dest.writeString(myTradieInvoiceId);
        dest.writeString(myTradieName);
        dest.writeString(myTradieAbn);
        dest.writeString(myDescriptionOfWork);
        dest.writeDouble(myAmountExcludeTax);
        dest.writeDouble(myTax);
        dest.writeDouble(myAmount);
        dest.writeDouble(myAcceptQuote);
        dest.writeDouble(myVariance);
        dest.writeString(myVarianceReason);
        dest.writeString(myBsbNumber);
        dest.writeString(myAccountNumber);
        dest.writeString(myBankAccountName);
        dest.writeString(myFailedTitle);
        dest.writeString(myFailedReason);
        dest.writeInt(myStatus);
        // The whole Calendar is written, time zone included, so the copy keeps the zone as well as
        // the instant.
        dest.writeSerializable(myCreatedAt);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android looks up this public static CREATOR to rebuild invoices from a parcel; it delegates
     * to the parcel constructor.
     */
    public static final Creator<PartnershipInvoice> CREATOR = new Creator<PartnershipInvoice>() {
        @Override
        public PartnershipInvoice createFromParcel(Parcel in) {
            return new PartnershipInvoice(in);
        }

        @Override
        public PartnershipInvoice[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null, ready to be filled.
            return new PartnershipInvoice[size];
        }
    };
}
