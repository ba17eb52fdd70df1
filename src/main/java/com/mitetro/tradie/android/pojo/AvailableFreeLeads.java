/*
 * Wraps the free-lead count Gson reads from the "num" key, with a setter and a check for whether
 * any remain.
 */
package com.mitetro.tradie.android.pojo;

import com.google.gson.annotations.SerializedName;

public class AvailableFreeLeads {

    @SerializedName("num")
    private int myNumberOfFreeLeads;

    public int getNumberOfFreeLeads() {
        return myNumberOfFreeLeads;
    }

    public void setNumberOfFreeLeads(int numberOfFreeLeads) {
        myNumberOfFreeLeads = numberOfFreeLeads;
    }

    /**
     * Zero and negative counts both give false; only values above 0 count as having free leads.
     */
    public boolean hasFreeLeads() {
        return myNumberOfFreeLeads > 0;
    }
}
