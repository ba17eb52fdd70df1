/*
 * File-private keys for a retry dialog and job assignment argument, plus dollar separators and a
 * two-decimal amount limit.
 */
package com.mitetro.tradie.android.ui.partnership.payment

private const val DIALOG_TAG_RETRY = "DIALOG_TAG_RETRY"

private const val PARAM_ARG_JOB_ASSIGNMENT = "PARAM_ARG_JOB_ASSIGNMENT"

private const val CONST_DOLLAR_GROUPING_SEPARATOR = ","

private const val CONST_DOLLAR_DECIMAL_SEPARATOR = "."

private const val CONST_AMOUNT_MAX_DECIMAL_PLACE = 2
