/*
 * Holds what one leads summary row displays: a count, a title, a secondary label, an icon and
 * three colours. It has no JSON or column annotations, so instances are built and filled in code
 * through the setters.
 */
package com.mitetro.tradie.android.pojo;

import com.mitetro.tradie.android.R;

public class LeadsData {

    private int myLeadsCount;
    private String myLeadsTitle;
    private String mySecondaryLabel;
    /**
     * An Android resource id, which stays zero until setLeadsIcon is called.
     */
    private int myLeadsIcon;
    /**
     * The colours are resource ids from R.color. They default to dark grey for the count and title
     * and to a charcoal tint for the duration text until a setter replaces them.
     */
    private int myLeadsCountColor = R.color.hipages_dark_grey;
    private int myLeadsTitleColor = R.color.hipages_dark_grey;
    private int myLeadsDurationColor = R.color.hipages_charcoal_tint_60;

    public int getLeadsCount() {
        return myLeadsCount;
    }

    public void setLeadsCount(int leadsCount) {
        myLeadsCount = leadsCount;
    }

    public String getLeadsTitle() {
        return myLeadsTitle;
    }

    public void setLeadsTitle(String leadsTitle) {
        myLeadsTitle = leadsTitle;
    }

    public String getSecondaryLabel() {
        return mySecondaryLabel;
    }

    public void setSecondaryLabel(String secondaryLabel) {
        mySecondaryLabel = secondaryLabel;
    }

    public int getLeadsIcon() {
        return myLeadsIcon;
    }

    public void setLeadsIcon(int leadsIcon) {
        myLeadsIcon = leadsIcon;
    }

    public int getLeadsCountColor() {
        return myLeadsCountColor;
    }

    public void setLeadsCountColor(int leadsCountColor) {
        myLeadsCountColor = leadsCountColor;
    }

    public int getLeadsTitleColor() {
        return myLeadsTitleColor;
    }

    public void setLeadsTitleColor(int leadsTitleColor) {
        myLeadsTitleColor = leadsTitleColor;
    }

    public int getLeadsDurationColor() {
        return myLeadsDurationColor;
    }

    public void setLeadsDurationColor(int leadsDurationColor) {
        myLeadsDurationColor = leadsDurationColor;
    }
}
