/*
 * Defines the keys CreateInvoiceCall uses. The two keys written as payload[...] are top-level form
 * fields, and the others name entries inside the partnership form JSON.
 */
package com.mitetro.tradie.android.services.networking.partnership.payment

internal const val PARAM_INVOICE_ID = "id"
internal const val PARAM_JOB_ASSIGMENT_ID = "jobAssignmentId"
internal const val PARAM_REQUESTED_AMOUNT: String = "requestedAmount"
internal const val PARAM_DESCRIPTION_OF_WORK: String = "descriptionOfWork"
internal const val PARAM_VARIANCE_REASON: String = "varianceReason"
/**
 * This key wraps the bsb, accountNumber and accountName entries.
 */
internal const val PARAM_BANK: String = "bank"
internal const val PARAM_BSB: String = "bsb"
internal const val PARAM_ACCOUNT_NUMBER: String = "accountNumber"
internal const val PARAM_ACCOUNT_NAME: String = "accountName"
internal const val PARAM_INVOICE: String = "tradieInvoice"
internal const val PARAM_FROM_PARTNER_FORM: String = "fromPartnerForm"
internal const val PARAM_AMOUNT: String = "payload[amount]"
internal const val PARAM_PARTNERSHIP_FORM_DATA: String = "payload[partnershipFormData]"
