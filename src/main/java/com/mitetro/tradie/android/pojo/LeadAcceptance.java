/*
 * Carries the server's answer when a lead is accepted: an action keyword, an optional alert title
 * and text, whether offers exist, a paywall reason and a job assignment. Gson fills the fields
 * from the JSON, and the setters let code build or adjust an instance directly.
 */
package com.mitetro.tradie.android.pojo;

import com.google.gson.annotations.SerializedName;

public class LeadAcceptance {

    /**
     * Values that the "action" key can be compared with; myAction itself is stored as received,
     * with no check here that it matches one of them.
     */
    public static final String ACTION_PAYWALL = "paywall";
    public static final String ACTION_BLOCK_CLAIM = "block_claim";
    public static final String ACTION_WAITLIST = "waitlist";
    public static final String ACTION_REMOVE = "remove";
    public static final String ACTION_UPDATE = "update";

    @SerializedName("action")
    private String myAction;

    @SerializedName("response_alert")
    private String myResponseAlert;

    @SerializedName("response_alert_title")
    private String myResponseAlertTitle;

    private TradieJobAssignment myJobAssignment;

    @SerializedName("has_offers")
    private boolean myHasOffers;


    @SerializedName("paywall_reason")
    private PayWallReason myPayWallReason;

    public String getResponseAlertTitle() {
        return myResponseAlertTitle;
    }

    public void setResponseAlertTitle(String responseAlertTitle) {
        myResponseAlertTitle = responseAlertTitle;
    }

    public String getResponseAlert() {
        return myResponseAlert;
    }

    public void setResponseAlert(String responseAlert) {
        myResponseAlert = responseAlert;
    }

    public String getAction() {
        return myAction;
    }

    public void setAction(String action) {
        myAction = action;
    }

    public TradieJobAssignment getJobAssignment() {
        return myJobAssignment;
    }

    public void setJobAssignment(TradieJobAssignment jobAssignment) {
        myJobAssignment = jobAssignment;
    }

    public boolean hasOffers() {
        return myHasOffers;
    }

    /**
     * Returns this so that calls can be chained, unlike the other setters.
     */
    public LeadAcceptance setHasOffers(boolean hasOffers) {
        myHasOffers = hasOffers;
        return this;
    }

    public PayWallReason getPayWallReason() {
        return myPayWallReason;
    }

    public void setPayWallReason(PayWallReason payWallReason) {
        this.myPayWallReason = payWallReason;
    }
}
