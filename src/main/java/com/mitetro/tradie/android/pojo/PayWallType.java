/*
 * Maps a numeric paywall id to one of three types.
 */
package com.mitetro.tradie.android.pojo;

import java.io.Serializable;

public enum PayWallType implements Serializable {
    GENERIC_PAY_WALL(0),
    OUTSTANDING_INVOICE(1),
    INVALID_ABN(12);

    PayWallType(){}

    PayWallType(int id){
        this.myId = id;
    }

    private int myId;

    /**
     * Any id other than 1 or 12 falls back to GENERIC_PAY_WALL; for example, getType(12) gives
     * INVALID_ABN while getType(5) gives GENERIC_PAY_WALL.
     */
    public static PayWallType getType(int id){
        if(OUTSTANDING_INVOICE.myId == id){
            return OUTSTANDING_INVOICE;
        }else if(INVALID_ABN.myId == id){
            return INVALID_ABN;
        }else{
            return GENERIC_PAY_WALL;
        }
    }
}
