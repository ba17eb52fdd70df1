package com.mitetro.common.android.pojo

/**
 * The tradie's business as a payment message shows it.
 */
data class TradieCompanyDetails(val companyName: String?, val abn: String?)
