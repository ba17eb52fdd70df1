/*
 * Matches assignments with tradie status ACCEPTED, a job that is not NOT_AVAILABLE, and any
 * assignment status except INVITED or WAITLISTED; archived assignments are not excluded.
 */
package com.mitetro.tradie.android.leadmanagement

import com.mitetro.tradie.android.pojo.TradieJobAssignment
import com.mitetro.tradie.android.pojo.TradieJobAssignment.JobStatus

class SearchJobFilterer : JobFilterer {
    override fun filter(jobAssignment: TradieJobAssignment): Boolean {
        return jobAssignment.jobStatus != JobStatus.NOT_AVAILABLE &&
                jobAssignment.tradieStatus == TradieJobAssignment.TradieStatus.ACCEPTED &&
                (jobAssignment.assignmentStatus != TradieJobAssignment.AssignmentStatus.INVITED &&
                        jobAssignment.assignmentStatus != TradieJobAssignment.AssignmentStatus.WAITLISTED)
    }
}
