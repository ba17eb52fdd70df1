/*
 * Lists the payment kinds, each with a label, which toString also returns, and a fixed number.
 */
package com.mitetro.tradie.android.pojo;

public enum PaymentType {

    /**
     * The numbers run from 1 to 4 while ordinals run from 0 to 3, so FINAL_PAYMENT has ordinal 2
     * but getIntValue() 3.
     */
    DEPOSIT("Deposit", 1),IN_PROGRESS_PAYMENT("Progress Payment", 2),
    FINAL_PAYMENT("Final Payment", 3), OTHER("Other", 4);

    private String myDisplayString;

    private int myIntValue;

    PaymentType(String displayString, int intValue){
        myDisplayString = displayString;
        myIntValue = intValue;
    }

    @Override
    public String toString(){
        return myDisplayString;
    }

    public String getDisplayString(){
        return myDisplayString;
    }

    public int getIntValue(){
        return myIntValue;
    }
}
