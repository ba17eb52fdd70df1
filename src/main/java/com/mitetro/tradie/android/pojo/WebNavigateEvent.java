/*
 * Carries a primary and a secondary navigation target, which Gson reads from the JSON keys
 * "primary" and "secondary"; a missing key leaves its field null.
 */
package com.mitetro.tradie.android.pojo;

import com.google.gson.annotations.SerializedName;

public class WebNavigateEvent {

    @SerializedName("primary")
    private String myPrimaryNavigation;
    @SerializedName("secondary")
    private String mySecondaryNavigation;

    public String getPrimaryNavigation() {
        return myPrimaryNavigation;
    }

    public String getSecondaryNavigation() {
        return mySecondaryNavigation;
    }
}
