/*
 * Holds fixed string values attached to tracking events, read through getEventValue. toString is
 * not overridden, so printing a constant gives its name, such as LOGIN_STATUS, not its value
 * "Logged In".
 */
package com.mitetro.common.android.track;

public enum EventValues
{
    LOGIN_TYPE_FACEBOOK("Facebook"),
    LOGIN_TYPE_USERNAME_PASSWORD("Username, Password"),
    LOGIN_TYPE_BANANA_JOB_ID("Banana, JobId,"),
    LOGIN_TYPE_MAGIC_LOGIN("Magic Login"),

    LOGIN_STATUS("Logged In"),
    LOGOUT_STATUS("Logged Out"),

    // Schedule job request
    SCHEDULE_CLICK_EVENT_BRAZE("schedule_r2"),
    /**
     * SCHEDULE_CLICK_EVENT_BRAZE, ACTIVE_SCHEDULE_EXPERIMENT_ID and SCHEDULE_VARIATION all hold
     * "schedule_r2". The constants stay distinct, so only comparing their getEventValue() results
     * treats them as equal.
     */
    ACTIVE_SCHEDULE_EXPERIMENT_ID("schedule_r2"),

    // Call Later
    VIEWED_CALL_STATUS_BRAZE_EVENT("viewed call status screen"),
    VIEWED_CALL_LATER_BRAZE_EVENT("viewed call later screen"),
    VIEWED_CALL_LATER_FREE_TEXT_BRAZE_EVENT("viewed call later set timeframe screen"),
    CLICKED_CALL_NOW_BRAZE_EVENT("clicked call now"),
    CLICKED_CALL_LATER_BRAZE_EVENT("clicked call later"),
    PRESSED_CALL_LATER_SEND_BUTTON_BRAZE_EVENT("pressed call later send button"),
    PRESSED_SHARE_BUTTON_ON_PROFILE_BRAZE_EVENT("pressed share button on profile"),
    CLICKED_BACK_BUTTON_BRAZE_EVENT("clicked back button"),
    PRESSED_MESSAGE_FIELD_BRAZE_EVENT("pressed call later message field"),
    SEND_CALL_NOW_MESSAGE("send call now message"),
    SEND_CALL_LATER_MESSAGE("send call later message"),
    /**
     * The experiment id "cnow_later_2" differs from the variation value "cnow_later" on the next
     * line. The profile banner pair below, however, shares one string.
     */
    ACTIVE_CALL_NOW_CALL_LATER_EXPERIMENT_ID("cnow_later_2"),
    CALL_NOW_CALL_LATER_VARIATION("cnow_later"),

    // Profile banner
    PROFILE_EXPERIMENT_ID("profile_banner"),
    PROFILE_VARIATION("profile_banner"),

    // Scheduling
    SCHEDULE_VARIATION("schedule_r2");

    private String myEventValue;

    EventValues(String aEventValue)
    {
        myEventValue = aEventValue;
    }

    /**
     * Returns the stored string unchanged. It is the only accessor, because toString still gives
     * the constant name.
     */
    public String getEventValue()
    {
        return myEventValue;
    }
}
