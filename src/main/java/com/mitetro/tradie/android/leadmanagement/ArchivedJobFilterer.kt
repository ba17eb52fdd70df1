/*
 * Keeps ARCHIVED assignments with tradie status ACCEPTED and a job that is not NOT_AVAILABLE;
 * unlike the accepted, completed and hired filters, assignment status is not checked.
 */
package com.mitetro.tradie.android.leadmanagement

import com.mitetro.tradie.android.pojo.TradieJobAssignment
import com.mitetro.tradie.android.pojo.TradieJobAssignment.JobStatus

class ArchivedJobFilterer : JobFilterer {
    override fun filter(jobAssignment: TradieJobAssignment): Boolean {
        return jobAssignment.jobStatus != JobStatus.NOT_AVAILABLE &&
                jobAssignment.tradieStatus == TradieJobAssignment.TradieStatus.ACCEPTED &&
                jobAssignment.containAttribute(TradieJobAssignment.Attribute.ARCHIVED)
    }

}
