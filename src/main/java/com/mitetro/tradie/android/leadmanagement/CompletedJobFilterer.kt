/*
 * Matches assignments whose tradie status is MARKED_AS_COMPLETED, whose assignment status is
 * ACCEPTED or HIRED, whose job is not NOT_AVAILABLE, and which lack ARCHIVED.
 */
package com.mitetro.tradie.android.leadmanagement

import com.mitetro.tradie.android.pojo.TradieJobAssignment
import com.mitetro.tradie.android.pojo.TradieJobAssignment.JobStatus

class CompletedJobFilterer : JobFilterer {
    override fun filter(jobAssignment: TradieJobAssignment): Boolean {
        // This differs from AcceptedJobFilterer only in the tradie status, so an archived
        // completed job is also missed by ArchivedJobFilterer, which requires ACCEPTED.
        return jobAssignment.jobStatus != JobStatus.NOT_AVAILABLE &&
                jobAssignment.tradieStatus == TradieJobAssignment.TradieStatus.MARKED_AS_COMPLETED &&
                (jobAssignment.assignmentStatus == TradieJobAssignment.AssignmentStatus.ACCEPTED ||
                        jobAssignment.assignmentStatus == TradieJobAssignment.AssignmentStatus.HIRED) &&
                !jobAssignment.containAttribute(TradieJobAssignment.Attribute.ARCHIVED)
    }
}
