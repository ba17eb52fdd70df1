package com.mitetro.common.android.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.Calendar;

/**
 * A short-lived ("pumpkin") token that lets a web page log the user in. The time stamp is when
 * it was received, so the account manager knows when to fetch a new one.
 */
public class Token {

    @SerializedName("token")
    private String myToken;

    /**
     * Set when the object is made (Gson uses the no-argument constructor), i.e. when the token
     * arrives.
     */
    private final transient Calendar myTimeStamp = Calendar.getInstance();

    public String getToken() {
        return myToken;
    }

    public Calendar getTimeStamp() {
        return myTimeStamp;
    }
}
