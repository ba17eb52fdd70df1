/*
 * Pairs a validity flag with the message the form shows when invalid.
 */
package com.mitetro.tradie.android.ui.partnership.payment

data class ValidationResult(
    val isValid: Boolean,
    val message: String
)
