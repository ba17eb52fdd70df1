/*
 * Declares an empty class with no members or behaviour.
 */
package com.mitetro.tradie.android.ui.partnership.payment

class PartnershipPaymentRequestModule {

}
