package com.mitetro.common.android.pojo;

import com.stonecraft.datastore.DbColumnName;

/**
 * A row of JOB_TRANSACTIONS: links a transaction to the job (and job assignment) it is for.
 */
public class JobTransaction {

    @DbColumnName("JOB_ID")
    private String myJobId;

    @DbColumnName("TRANSACTION_ID")
    private String myTransactionId;

    @DbColumnName("JOB_ASSIGNMENT_ID")
    private String myJobAssignmentId;

    public String getJobId() {
        return myJobId;
    }

    public void setJobId(String jobId) {
        myJobId = jobId;
    }

    public String getTransactionId() {
        return myTransactionId;
    }

    public void setTransactionId(String transactionId) {
        myTransactionId = transactionId;
    }

    public void setJobAssignmentId(String jobAssignmentId) {
        myJobAssignmentId = jobAssignmentId;
    }
}
