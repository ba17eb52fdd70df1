/*
 * Matches assignments whose tradie status is MARKED_AS_HIRED, whose assignment status is ACCEPTED
 * or HIRED, whose job is not NOT_AVAILABLE, and which lack ARCHIVED.
 */
package com.mitetro.tradie.android.leadmanagement

import com.mitetro.tradie.android.pojo.TradieJobAssignment
import com.mitetro.tradie.android.pojo.TradieJobAssignment.JobStatus

class HiredJobFilterer : JobFilterer{
   override fun filter(jobAssignment: TradieJobAssignment): Boolean {
      // Each of the accepted, completed and hired filters requires a different tradie status, so
      // one assignment passes at most one of them.
      return jobAssignment.jobStatus != JobStatus.NOT_AVAILABLE &&
              jobAssignment.tradieStatus == TradieJobAssignment.TradieStatus.MARKED_AS_HIRED &&
              (jobAssignment.assignmentStatus == TradieJobAssignment.AssignmentStatus.ACCEPTED ||
                      jobAssignment.assignmentStatus == TradieJobAssignment.AssignmentStatus.HIRED) &&
              !jobAssignment.containAttribute(TradieJobAssignment.Attribute.ARCHIVED)
   }

}
