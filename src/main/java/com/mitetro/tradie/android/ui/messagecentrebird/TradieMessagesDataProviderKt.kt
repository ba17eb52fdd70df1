/*
 * Value sent as includeData when fetching payment invoices.
 */
@file:JvmName("TradieMessagesDataProviderKt")

package com.mitetro.tradie.android.ui.messagecentrebird

internal const val INCLUDE_WESTPAC_PAYMENT_INFO = "westpacPaymentInfo"
