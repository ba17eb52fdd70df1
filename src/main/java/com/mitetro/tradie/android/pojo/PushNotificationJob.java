/*
 * Holds the job and assignment identifiers of a pushed notification together with when it arrived,
 * mapping each field to a datastore column through DbColumnName; values are set by the
 * three-argument constructor and exposed only through getters.
 */
package com.mitetro.tradie.android.pojo;

import com.stonecraft.datastore.DbColumnName;

import java.util.Calendar;

/**
 * Pushed notification details.
 * 
 */
public class PushNotificationJob
{
    @DbColumnName("JOB_ID")
    private String myJobId;
    
    @DbColumnName("JOB_ASSIGNMENT_ID")
    private String myAssignmentId;

    @DbColumnName("PUSH_RECEIVED_DATE")
    private Calendar myPushReceivedDate;

    /**
     * Leaves all three fields null.
     */
    public PushNotificationJob() { }
    
    public PushNotificationJob(String aJobId, String aAssignmentId, Calendar aPushReceivedDate)
    {
        myJobId = aJobId;
        myAssignmentId = aAssignmentId;
        myPushReceivedDate = aPushReceivedDate;
    }
    
    public String getJobId()
    {
        return myJobId;
    }

    public String getAssignmentId()
    {
        return myAssignmentId;
    }

    public Calendar getPushReceivedDate()
    {
        return myPushReceivedDate;
    }
}
