/*
 * Keeps an assignment only when its job is not NOT_AVAILABLE, its tradie status is ACCEPTED, its
 * assignment status is ACCEPTED or HIRED, and it lacks the ARCHIVED attribute.
 */
package com.mitetro.tradie.android.leadmanagement

import com.mitetro.tradie.android.pojo.TradieJobAssignment
import com.mitetro.tradie.android.pojo.TradieJobAssignment.JobStatus

class AcceptedJobFilterer : JobFilterer {
    override fun filter(jobAssignment: TradieJobAssignment): Boolean {
        // The && chain short-circuits, so containAttribute runs only for assignments that pass
        // every status check.
        return jobAssignment.jobStatus != JobStatus.NOT_AVAILABLE &&
                jobAssignment.tradieStatus == TradieJobAssignment.TradieStatus.ACCEPTED &&
                (jobAssignment.assignmentStatus == TradieJobAssignment.AssignmentStatus.ACCEPTED ||
                        jobAssignment.assignmentStatus == TradieJobAssignment.AssignmentStatus.HIRED) &&
                !jobAssignment.containAttribute(TradieJobAssignment.Attribute.ARCHIVED)
    }

}
