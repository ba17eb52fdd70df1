/*
 * Exposes the payment request view model to holders of this component.
 */
package com.mitetro.tradie.android.ui.partnership.payment

interface PartnershipPaymentRequestComponent {
    fun getPartnershipPaymentRequestViewModel(): PartnershipPaymentRequestViewModel
}
