/*
 * Contract for styling a question's title and answer TextViews together.
 */
package com.mitetro.tradie.android.ui.leadmanagement.jobs.viewholders

import android.widget.TextView

interface JobUiThemer {
    fun setQuestionTheme(questionTitle: TextView, questionAnswer: TextView)
}
