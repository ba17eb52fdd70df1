/*
 * Holds a paywall reason from JSON as an id and text; being Serializable, it can be put into a
 * Bundle or Intent extra.
 */
package com.mitetro.tradie.android.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PayWallReason implements Serializable {

    @SerializedName("id")
    private int myId;

    @SerializedName("reason")
    private String myReason;

    public String getReason() {
        return myReason;
    }

    public int getId() {
        return myId;
    }

}
