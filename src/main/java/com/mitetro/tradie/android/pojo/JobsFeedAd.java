/*
 * Describes one advert shown in the jobs feed, filled from JSON by Gson and also stored through
 * the datastore, since each field carries both a JSON key and a column name. The display fields
 * have getters only; just the closed flag has a setter, making it the one piece of state the app
 * changes locally. equals and hashCode use the same twelve fields, so ads that compare equal also
 * hash alike.
 */
package com.mitetro.tradie.android.pojo;

import com.google.gson.annotations.SerializedName;
import com.stonecraft.datastore.DbColumnName;

public class JobsFeedAd {

    @DbColumnName("EXPERIMENT_ID")
    @SerializedName("experiment_id")
    Integer myExperimentId;

    @DbColumnName("VARIANT_ID")
    @SerializedName("variant_id")
    Integer myVariantId;

    @DbColumnName("HEADLINE_TEXT")
    @SerializedName("headline_text")
    String myHeadlineText;

    @DbColumnName("BODY_TEXT")
    @SerializedName("body_text")
    String myBodyText;

    @DbColumnName("ICON_IMAGE_URL")
    @SerializedName("icon_image_url")
    String myIconImageUrl;

    @DbColumnName("HEADLINE_TEXT_COLOUR")
    @SerializedName("headline_text_colour")
    String myHeadlineTextColor;

    @DbColumnName("HEADLINE_BG_COLOUR")
    @SerializedName("headline_bg_colour")
    String myHeadlineBgColor;

    /**
     * The JSON keys use "button_" while the columns use "ACTION_"; the two names refer to the same
     * value.
     */
    @DbColumnName("ACTION_TEXT")
    @SerializedName("button_text")
    String myActionText;

    @DbColumnName("ACTION_TEXT_COLOUR")
    @SerializedName("button_text_colour")
    String myActionTextColour;

    @DbColumnName("ACTION_BG_COLOUR")
    @SerializedName("button_bg_colour")
    String myActionBgColor;

    @DbColumnName("ACTION_URL")
    @SerializedName("button_url")
    String myActionUrl;

    @DbColumnName("IS_CLOSED")
    boolean myIsClosed;

    public Integer getExperimentId() {
        return myExperimentId;
    }

    public Integer getVariantId() {
        return myVariantId;
    }

    public String getHeadlineText() {
        return myHeadlineText;
    }

    public String getBodyText() {
        return myBodyText;
    }

    public String getIconImageUrl() {
        return myIconImageUrl;
    }

    public String getHeadlineTextColor() {
        return myHeadlineTextColor;
    }

    public String getHeadlineBgColor() {
        return myHeadlineBgColor;
    }

    public String getActionText() {
        return myActionText;
    }

    public String getActionTextColour() {
        return myActionTextColour;
    }

    public String getActionBgColor() {
        return myActionBgColor;
    }

    public String getActionUrl() {
        return myActionUrl;
    }

    public boolean isClosed() {
        return myIsClosed;
    }

    public void setClosed(boolean closed) {
        myIsClosed = closed;
    }

    /**
     * Compares the closed flag first, then each id, text, colour and URL field with equals, so two
     * ads match only when every displayed value and their closed state agree.
     */
    @Override
    public boolean equals(Object o) {
        if(this == o) { return true; }
        if(o == null || getClass() != o.getClass()) { return false; }
        JobsFeedAd jobsFeedAd = (JobsFeedAd) o;
        return  myIsClosed == jobsFeedAd.myIsClosed
                && myExperimentId.equals(jobsFeedAd.myExperimentId)
                && myVariantId.equals(jobsFeedAd.myVariantId)
                && myHeadlineText.equals(jobsFeedAd.myHeadlineText)
                && myBodyText.equals(jobsFeedAd.myBodyText)
                && myIconImageUrl.equals(jobsFeedAd.myIconImageUrl)
                && myHeadlineTextColor.equals(jobsFeedAd.myHeadlineTextColor)
                && myHeadlineBgColor.equals(jobsFeedAd.myHeadlineBgColor)
                && myActionText.equals(jobsFeedAd.myActionText)
                && myActionTextColour.equals(jobsFeedAd.myActionTextColour)
                && myActionBgColor.equals(jobsFeedAd.myActionBgColor)
                && myActionUrl.equals(jobsFeedAd.myActionUrl);
    }

    @Override
    public int hashCode() {
        // Combines the fields in declaration order with the usual multiply-by-31 step; for
        // example, with experiment id 7 and variant id 2, the running value is 31 * 7 + 2 = 219
        // before the headline's hash is added.
        int result = myExperimentId.hashCode();
        result = 31 * result + myVariantId.hashCode();
        result = 31 * result + myHeadlineText.hashCode();
        result = 31 * result + myBodyText.hashCode();
        result = 31 * result + myIconImageUrl.hashCode();
        result = 31 * result + myHeadlineTextColor.hashCode();
        result = 31 * result + myHeadlineBgColor.hashCode();
        result = 31 * result + myActionText.hashCode();
        result = 31 * result + myActionTextColour.hashCode();
        result = 31 * result + myActionBgColor.hashCode();
        result = 31 * result + myActionUrl.hashCode();
        // The boolean adds 1 when closed and 0 otherwise, so closing an ad changes its hash.
        result = 31 * result + (myIsClosed ? 1 : 0);
        return result;
    }
}
