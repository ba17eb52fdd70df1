/*
 * Pairs Gson's accepted-lead count with the list of claimed InvoiceLead entries from the same
 * response.
 */
package com.mitetro.tradie.android.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InvoiceLeadsList {

    /**
     * The count comes straight from the response and is not derived from the list, so the two can
     * differ.
     */
    @SerializedName("accepted_lead_count")
    private int myAcceptedLeadsCount;

    /**
     * No default list is assigned, so this stays null when the response lacks "leads" and
     * getLeadsList can return null.
     */
    @SerializedName("leads")
    private List<InvoiceLead> myLeadsList;

    public int getAcceptedLeadsCount() {
        return myAcceptedLeadsCount;
    }

    public void setAcceptedLeadsCount(int acceptedLeadsCount) {
        myAcceptedLeadsCount = acceptedLeadsCount;
    }

    public List<InvoiceLead> getLeadsList() {
        return myLeadsList;
    }

    public void setLeadsList(List<InvoiceLead> leadsList) {
        myLeadsList = leadsList;
    }
}
