package com.mitetro.tradie.android.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * POJO for the permissions object returned by the server.
 * 
 */
public class ServerPermissions
{
    /**
     * Gson fills these by JSON key; a key missing from the response leaves the field false.
     */
    @SerializedName("usage")
    private boolean myUsage;

    @SerializedName("onboarding")
    private boolean myOnboarding;

    public boolean isUsage()
    {
        return myUsage;
    }

    public boolean isOnboarding()
    {
        return myOnboarding;
    }
}
