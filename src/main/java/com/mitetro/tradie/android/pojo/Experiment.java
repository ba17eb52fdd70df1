/*
 * Gson-mapped record of one experiment entry holding its id, role and a shown flag. Getters cover
 * role and flag, and toString prints all three.
 */
package com.mitetro.tradie.android.pojo;

import com.google.gson.annotations.SerializedName;

public class Experiment {
    /**
     * These fields are package-private, so classes in this package can read or set them directly,
     * and the id has no getter.
     */
    @SerializedName("experiment_id")
    int myExperimentId;

    @SerializedName("role")
    String myRole;

    @SerializedName("is_shown")
    boolean myIsShown;

    public String getRole() {
        return myRole;
    }

    public boolean isShown() {
        return myIsShown;
    }

    @Override
    public String toString() {
        return "Experiment{" +
                "myExperimentId=" + myExperimentId +
                ", myRole='" + myRole + '\'' +
                ", myIsShown=" + myIsShown +
                '}';
    }
}
