/*
 * Holds the three integer fields Gson reads from an accepted lead-pack offer. Read-only getters
 * expose them, and any key missing from the JSON leaves its field at 0.
 */
package com.mitetro.tradie.android.pojo;

import com.google.gson.annotations.SerializedName;

public class AcceptLeadPackOffer {

    @SerializedName("offer_value")
    private int myOfferValue;

    @SerializedName("value_product_id")
    private int myValueProductId;

    @SerializedName("remaining_credit")
    private int myRemainingCredit;

    public int getOfferValue() {
        return myOfferValue;
    }

    public int getRemainingCredit() {
        return myRemainingCredit;
    }

    public int getValueProductId() {
        return myValueProductId;
    }
}
