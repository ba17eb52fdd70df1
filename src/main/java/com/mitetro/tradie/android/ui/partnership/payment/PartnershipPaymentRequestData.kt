/*
 * Mutable holder for a payment request's amounts, identifiers, bank details and texts; each field
 * starts at zero or an empty string.
 */
package com.mitetro.tradie.android.ui.partnership.payment

class PartnershipPaymentRequestData {

    var acceptedQuote: Double = 0.0

    var requestedAmount: Double = 0.0


    var assignmentId: String =""

    var abn: String =""

    var consumerName: String = ""

    var varianceReason: String = ""

    var invoiceId: String = ""

    var bsb: String = ""

    var accountNumber: String = ""

    var accountName: String = ""

    var descriptionOfWork: String =""

}
