/*
 * Matches STARRED assignments with tradie status ACCEPTED and a job that is not NOT_AVAILABLE;
 * ARCHIVED is not excluded, so one assignment can pass both this filter and ArchivedJobFilterer.
 */
package com.mitetro.tradie.android.leadmanagement

import com.mitetro.tradie.android.pojo.TradieJobAssignment
import com.mitetro.tradie.android.pojo.TradieJobAssignment.JobStatus

class FavouriteJobFilterer : JobFilterer {
    override fun filter(jobAssignment: TradieJobAssignment): Boolean {
        return jobAssignment.jobStatus != JobStatus.NOT_AVAILABLE &&
                jobAssignment.tradieStatus == TradieJobAssignment.TradieStatus.ACCEPTED &&
                jobAssignment.containAttribute(TradieJobAssignment.Attribute.STARRED)
    }

}
