package com.mitetro.common.android.ui.feedback

/**
 * The values about the user that Qualtrics targets its intercepts with.
 */
interface QualtricsDataSourceInterface {
    fun getCustomVariables(): Map<String, String>
}
