/*
 * Matches WAITLISTED assignments whose job is not NOT_AVAILABLE; neither the tradie status nor the
 * ARCHIVED attribute is checked.
 */
package com.mitetro.tradie.android.leadmanagement

import com.mitetro.tradie.android.pojo.TradieJobAssignment
import com.mitetro.tradie.android.pojo.TradieJobAssignment.JobStatus

class WaitlistedJobFilterer : JobFilterer {
    override fun filter(jobAssignment: TradieJobAssignment): Boolean {
        return jobAssignment.assignmentStatus == TradieJobAssignment.AssignmentStatus.WAITLISTED &&
                jobAssignment.jobStatus != JobStatus.NOT_AVAILABLE
    }

}
