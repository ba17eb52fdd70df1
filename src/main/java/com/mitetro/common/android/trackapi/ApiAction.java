/*
 * Gives each tracked action a fixed numeric id, read through getId, so CALL_ATTEMPT_MADE maps to 7
 * whatever its position.
 */
package com.mitetro.common.android.trackapi;

public enum ApiAction {
    CONTACT_MADE(1),
    OUTCOME_OF_CALL(2),
    FOLLOW_UP_MESSAGE(3),
    THANK_YOU_MESSAGE(4),
    BUTTON_CLICK(5),
    DISMISS(6),
    CALL_ATTEMPT_MADE(7),
    ;

    private int myId;

    ApiAction(int id) {
        myId = id;
    }

    public int getId() {
        return myId;
    }
}
