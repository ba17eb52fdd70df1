/*
 * Labels for tracked events, each with a hand-set numeric id from 1 to 14 that getId returns, so
 * reordering constants keeps the ids.
 */
package com.mitetro.common.android.trackapi;

public enum ApiLabel {
    YES(1),
    NO(2),
    VIEW_CONTACT_DIALOGUE(3),
    VIEW_CALL_OUTCOME_DIALOGUE(4),
    PRESS_NOT_SURE(5),
    VIEW_FOLLOW_UP_DIALOGUE(6),
    VIEW_THANK_YOU_DIALOGUE(7),
    SEND_A_MESSAGE(8),
    NO_THANKS(9),
    JOB_FEED_ADS_DISMISS(10),
    JOB_FEED_ADS_BUTTON(11),
    MESSAGE_SENT(12),
    PRESS_CALL_BUTTON(13),
    DIALOG_CANCELLED(14),
    ;


    private int myId;

    ApiLabel(int id) {
        myId = id;
    }

    public int getId() {
        return myId;
    }
}
