package com.mitetro.common.android.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * The version code of the newest app on the store; the app offers an upgrade when it is behind.
 */
public class UpgradePromptVersion {

    @SerializedName("app_version")
    public int appVersion;
}
