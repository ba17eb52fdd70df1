/*
 * Keys shared by the lead-report screen: the assignment-id intent extra, the web bridge name and
 * the success event name.
 */
@file:JvmName("ReportLeadActivityKt")

package com.mitetro.tradie.android.ui.reportlead

internal const val INTENT_EXTRA_JOB_ASSIGNMENT_ID = "INTENT_EXTRA_JOB_ASSIGNMENT_ID"
internal const val INTERFACE_NAME = "android_bridge"
internal const val EVENT_REPORT_LEAD_SUCCESS = "LEAD_REPORTING_SUCCESS"
