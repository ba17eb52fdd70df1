/*
 * Holds the payment limits for one practice, read from JSON by Gson and stored in matching
 * datastore columns, and exposes getters only.
 */
package com.mitetro.tradie.android.pojo;

import com.google.gson.annotations.SerializedName;
import com.stonecraft.datastore.DbColumnName;

public class PaymentCategory {

    @SerializedName ( "practice_id" )
    @DbColumnName ( "PRACTICE_ID" )
    private String myId;

    @SerializedName ( "practice_seo_key" )
    @DbColumnName ( "PRACTICE_KEY" )
    private String mySeoKey;

    /**
     * The limits are kept as strings exactly as sent, so callers must parse them before comparing
     * amounts.
     */
    @SerializedName ( "amount_limit" )
    @DbColumnName ( "AMOUNT_LIMIT" )
    private String myAmountLimit;

    @SerializedName ( "amount_min" )
    @DbColumnName ( "AMOUNT_MIN" )
    private String myAmountMin;

    public String getId () {
        return myId;
    }

    public String getSeoKey () {
        return mySeoKey;
    }

    public String getAmountLimit () {
        return myAmountLimit;
    }

    public String getAmountMin () {
        return myAmountMin;
    }
}
