/*
 * Holds one claimed lead as listed against an invoice: when it was claimed, the job, its location,
 * the consumer's contact details, the description and the price. Gson fills it from JSON, and
 * plain getter and setter pairs expose each field with no validation.
 */
package com.mitetro.tradie.android.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.Calendar;

public class InvoiceLead {

    /**
     * The claim date is kept as the raw string from the response, separate from the Calendar
     * timestamp below, and the two are never reconciled.
     */
    @SerializedName("date_claimed")
    private String myDateClaimed;

    /**
     * A missing job_id deserialises to 0, which cannot be told apart from a real id of 0.
     */
    @SerializedName("job_id")
    private int myJobId;

    @SerializedName("location")
    private String myLocation;

    @SerializedName("consumer_name")
    private String myConsumerName;

    @SerializedName("consumer_email")
    private String myConsumerEmail;

    /**
     * Phone and mobile come from separate keys, so either can be null while the other is set.
     */
    @SerializedName("consumer_phone")
    private String myConsumerPhone;

    @SerializedName("job_description")
    private String myJobDescription;

    /**
     * The price is a primitive double, so an absent value reads as 0.0 rather than null.
     */
    @SerializedName("lead_price")
    private double myLeadPrice;

    @SerializedName("consumer_mobile")
    private String myConsumerMobile;

    /**
     * Gson's default Calendar handling reads this key as an object of year, month, day and time
     * parts, not as a date string.
     */
    @SerializedName("claimed_timestamp")
    private Calendar myClaimedTimestamp;

    public String getDateClaimed() {
        return myDateClaimed;
    }

    public void setDateClaimed(String dateClaimed) {
        myDateClaimed = dateClaimed;
    }

    public int getJobId() {
        return myJobId;
    }

    public void setJobId(int jobId) {
        myJobId = jobId;
    }

    public String getLocation() {
        return myLocation;
    }

    public void setLocation(String location) {
        myLocation = location;
    }

    public String getConsumerName() {
        return myConsumerName;
    }

    public void setConsumerName(String consumerName) {
        myConsumerName = consumerName;
    }

    public String getConsumerEmail() {
        return myConsumerEmail;
    }

    public void setConsumerEmail(String consumerEmail) {
        myConsumerEmail = consumerEmail;
    }

    public String getConsumerPhone() {
        return myConsumerPhone;
    }

    public void setConsumerPhone(String consumerPhone) {
        myConsumerPhone = consumerPhone;
    }

    public String getJobDescription() {
        return myJobDescription;
    }

    public void setJobDescription(String jobDescription) {
        myJobDescription = jobDescription;
    }

    public double getLeadPrice() {
        return myLeadPrice;
    }

    public void setLeadPrice(double leadPrice) {
        myLeadPrice = leadPrice;
    }

    public String getConsumerMobile() {
        return myConsumerMobile;
    }

    public void setConsumerMobile(String consumerMobile) {
        myConsumerMobile = consumerMobile;
    }

    public Calendar getClaimedTimestamp() {
        return myClaimedTimestamp;
    }

    public void setClaimedTimestamp(Calendar claimedTimestamp) {
        myClaimedTimestamp = claimedTimestamp;
    }
}
