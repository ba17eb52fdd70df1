/*
 * Adds to the job presenter a check that decides whether a hired job's collect-payment button
 * appears.
 */
package com.mitetro.tradie.android.ui.leadmanagement.jobs.viewholders.presenters

import com.mitetro.tradie.android.pojo.TradieJobAssignment

interface HiredViewHolderPresenter  : JobViewHolderPresenter{
    fun canShowCollectPaymentButton(assignment: TradieJobAssignment, canCollectPayment: Boolean): Boolean
}
