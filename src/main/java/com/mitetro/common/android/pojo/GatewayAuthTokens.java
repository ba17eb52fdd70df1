package com.mitetro.common.android.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.Calendar;

/**
 * The access token the gateway API hands out, valid for expires_in seconds from when it was
 * received.
 */
public class GatewayAuthTokens {

    @SerializedName("access_token")
    private String myAccessToken;

    @SerializedName("expires_in")
    private long myExpiresInSeconds;

    /**
     * Set when the object is made (Gson uses the no-argument constructor), i.e. when the token
     * arrives.
     */
    private final transient Calendar myReceivedAt = Calendar.getInstance();

    public String getAccessToken() {
        return myAccessToken;
    }

    public Calendar getExpiry() {
        Calendar expiry = (Calendar) myReceivedAt.clone();
        expiry.add(Calendar.SECOND, (int) myExpiresInSeconds);
        return expiry;
    }

    @Override
    public String toString() {
        return "GatewayAuthTokens{expiry=" + getExpiry().getTime() + "}";
    }
}
