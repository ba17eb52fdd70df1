/*
 * Holds the query key names for the job id and the ABN list.
 */
package com.mitetro.tradie.android.services.networking.partnership.payment

internal const val PARAM_JOB_ID: String = "jobId"
internal const val PARAM_ABN: String = "tradieABNList"
