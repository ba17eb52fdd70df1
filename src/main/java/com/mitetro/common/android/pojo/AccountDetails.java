/*
 * Holds bank account details read from JSON by Gson, where each @SerializedName ties a field to
 * its snake_case key. Apart from the banner flag, the fields have only getters, so their values
 * come from deserialization. toString prints every field, the banner flag included.
 */
package com.mitetro.common.android.pojo;

import com.google.gson.annotations.SerializedName;

public class AccountDetails {

    /**
     * Gson fills this from the "currency" key; this class offers no setter for it.
     */
    @SerializedName("currency")
    private String myCurrency;

    public String getCurrency() {
        return myCurrency;
    }

    private boolean myIsShowBanner;

    @SerializedName("account_name")
    private String myAccountName;

    @SerializedName("account_number")
    private String myAccountNumber;

    @SerializedName("account_type")
    private String myAccounttype;

    @SerializedName("bank_name")
    private String myBankName;

    @SerializedName("country")
    private String myCountry;

    @SerializedName("holder_type")
    private String myHolderType;

    @SerializedName("routing_number")
    private String myRoutingNumber;

    public String getAccountName() {
        return myAccountName;
    }

    public String getAccountNumber() {
        return myAccountNumber;
    }

    public String getAccounttype() {
        return myAccounttype;
    }

    public String getBankName() {
        return myBankName;
    }

    public String getCountry() {
        return myCountry;
    }

    public String getHolderType() {
        return myHolderType;
    }

    public String getRoutingNumber() {
        return myRoutingNumber;
    }

    public boolean isShowBanner() {
        return myIsShowBanner;
    }

    public void setShowBanner(boolean isShowBanner) {
        this.myIsShowBanner = isShowBanner;
    }

    @Override
    public String toString() {
        // A field that was never filled prints as the text null, for example myBankName='null'.
        return "AccountDetails{" +
                "myCurrency='" + myCurrency + '\'' +
                ", myAccountName='" + myAccountName + '\'' +
                ", myAccountNumber='" + myAccountNumber + '\'' +
                ", myAccounttype='" + myAccounttype + '\'' +
                ", myBankName='" + myBankName + '\'' +
                ", myCountry='" + myCountry + '\'' +
                ", myHolderType='" + myHolderType + '\'' +
                ", myRoutingNumber='" + myRoutingNumber + '\'' +
                ", myIsShowBanner=" + myIsShowBanner +
                '}';
    }
}
