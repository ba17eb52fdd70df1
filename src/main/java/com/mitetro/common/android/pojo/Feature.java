package com.mitetro.common.android.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * Whether the account can use a feature.
 */
public class Feature {

    @SerializedName("enabled")
    private boolean myEnabled;

    public boolean isEnabled() {
        return myEnabled;
    }
}
