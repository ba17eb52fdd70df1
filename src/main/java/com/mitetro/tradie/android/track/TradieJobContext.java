/*
 * Extends the shared job tracking context with tradie-side lead pricing and invitation data taken
 * from a job assignment.
 */
package com.mitetro.tradie.android.track;

import com.mitetro.common.android.track.context.JobContext;
import com.mitetro.tradie.android.pojo.TradieJobAssignment;

public class TradieJobContext extends JobContext {

    private static final String KEY_LEAD_PRICE = "lead_price";
    private static final String KEY_LEAD_PRICE_DISCOUNT = "lead_price_discount_rate";
    private static final String KEY_LEAD_PRICE_WITHOUT_DISCOUNT = "lead_price_without_discounts";
    private static final String KEY_JOB_INVITATION_ID = "job_invitation_id";

    public TradieJobContext(TradieJobAssignment job) {
        super(job);
        // The invitation id arrives as a string and is stored as a long, so "42" becomes 42. The
        // property is skipped when the id is null, but a non-numeric value throws
        // NumberFormatException.
        if (job.getInvitationId() != null) {
            putProperty(KEY_JOB_INVITATION_ID, Long.parseLong(job.getInvitationId()));
        }
        if (job.getLeadPrice() != null) {
            putProperty(KEY_LEAD_PRICE, job.getLeadPrice());
        }

        // Unlike the two fields above, the discount rate and original cost are put without any
        // null check.
        putProperty(KEY_LEAD_PRICE_DISCOUNT, job.getDiscountRate());
        putProperty(KEY_LEAD_PRICE_WITHOUT_DISCOUNT, job.getOriginalCost());
    }
}
