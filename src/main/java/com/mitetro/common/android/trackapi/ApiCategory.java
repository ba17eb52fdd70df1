/*
 * Pairs each tracking category with a fixed numeric id, returned by getId.
 */
package com.mitetro.common.android.trackapi;

public enum ApiCategory {
    CALL_OUTCOMES(1),
    JOBS_FEED_ADS(2),
    ;

    private int myId;

    ApiCategory(int id) {
        myId = id;
    }

    public int getId() {
        return myId;
    }
}
