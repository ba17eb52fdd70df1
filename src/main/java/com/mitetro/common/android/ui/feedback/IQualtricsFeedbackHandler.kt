package com.mitetro.common.android.ui.feedback

import android.content.Context

/**
 * Shows the Qualtrics feedback intercept when its targeting says the user should see it.
 */
interface IQualtricsFeedbackHandler {
    fun setup(projectId: String, brandId: String, interceptId: String, appType: String, context: Context,
              myDataSource: QualtricsDataSourceInterface?)

    fun evaluate(context: Context)
}
