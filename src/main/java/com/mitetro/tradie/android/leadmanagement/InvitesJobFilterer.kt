/*
 * Matches INVITED assignments only while the job status equals AVAILABLE, which is stricter than
 * the != NOT_AVAILABLE test used elsewhere; tradie status is ignored.
 */
package com.mitetro.tradie.android.leadmanagement

import com.mitetro.tradie.android.pojo.TradieJobAssignment
import com.mitetro.tradie.android.pojo.TradieJobAssignment.JobStatus

class InvitesJobFilterer : JobFilterer {
    override fun filter(jobAssignment: TradieJobAssignment): Boolean {
        return jobAssignment.jobStatus == JobStatus.AVAILABLE &&
                jobAssignment.assignmentStatus == TradieJobAssignment.AssignmentStatus.INVITED
    }
}
