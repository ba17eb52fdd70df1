/*
 * Throttles content-change callbacks: onChange(boolean) forwards to the abstract onChange() only
 * when more than myRefreshFrequency milliseconds have passed since the last forwarded call.
 * Notifications in between are dropped.
 */
package com.mitetro.common.android.utils;

import android.database.ContentObserver;
import android.os.Handler;

public abstract class FrequencyContentObserver extends ContentObserver{

    private Handler myHandler;
    private long myLastRunTime;
    private long myRefreshFrequency;

    public FrequencyContentObserver(Handler aHandler, long aFrequency){
        super(aHandler);
        myHandler = aHandler;
        myRefreshFrequency = aFrequency;
    }

    @Override
    public void onChange(boolean selfChange) {
        // Locks on the handler passed in, so concurrent notifications check and update
        // myLastRunTime one at a time; the subclass onChange() runs inside this lock.
        synchronized (myHandler){
            long now = System.currentTimeMillis();
            long delta = now-myLastRunTime;
            // Zero marks "never run". With a frequency of 1000, calls at 0, 500 and 1200 ms after
            // the first pass forward the first and third only.
            if(myLastRunTime==0 || (delta > myRefreshFrequency)) {
                myLastRunTime = now;
                onChange();
            }
        }
    }

    public abstract void onChange();
}
