/*
 * A JobUiThemer whose question theming does nothing, leaving both TextViews as laid out.
 */
package com.mitetro.tradie.android.ui.leadmanagement.jobs.viewholders

import android.widget.TextView

class JobThemeImpl : JobUiThemer {
    override fun setQuestionTheme(questionTitle: TextView, questionAnswer: TextView) {
        // Does nothing
    }


}
