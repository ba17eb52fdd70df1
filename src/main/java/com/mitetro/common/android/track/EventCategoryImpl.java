/*
 * Fixed set of event categories. Each constant's title is returned by getCategoryString and by
 * toString.
 */
package com.mitetro.common.android.track;

public enum EventCategoryImpl implements EventCategory
{
    ACCOUNT("Account"),
    ATTACHMENTS("Attachments"),
    DEEP_LINK("Deeplink"),
    CALL_OUTCOMES("Call Outcomes"),
    LEAD_MANAGEMENT("Lead Management"),
    LOG_IN("Log In"),
    /**
     * LOG_IN and LOGIN are separate constants whose titles differ, "Log In" and "Login".
     */
    LOGIN("Login"),
    MESSAGES("Messages"),
    SCHEDULE_REQUEST("Schedule Request"),
    PAYMENTS("Payments"),
    NAVIGATION("Navigation");

    private String myTitle;
    EventCategoryImpl(String aTitle)
    {
        myTitle = aTitle;
    }

    public String toString() {
        return getCategoryString();
    }

    @Override
    public String getCategoryString()
    {
        return myTitle;
    }
}
