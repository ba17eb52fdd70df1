/*
 * Styles an archived-job row: the header group and overflow button get the theme's colour, and the
 * consumer and date labels turn white. The skill label gets the job-title icon at its start. The
 * assignment is not read.
 */
package com.mitetro.tradie.android.ui.leadmanagement.jobs.viewholders

import android.widget.TextView

import androidx.core.content.ContextCompat

import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.pojo.TradieJobAssignment

class DOEArchivedJobTheme: ArchivedJobUIThemer {
    override fun setTheme(assignment: TradieJobAssignment, archivedJobViewHolder: ArchivedJobViewHolder) {
        val doeColor = ContextCompat.getColor(archivedJobViewHolder.context, R.color.doe_blue)
        val lightColor = ContextCompat.getColor(archivedJobViewHolder.context, R.color.white)

        // Archived-holder views are used without safe calls, so each must exist in the layout.
        archivedJobViewHolder.myVgHeader.setBackgroundColor(doeColor)
        archivedJobViewHolder.myBtnOverflow.setBackgroundColor(doeColor)

        archivedJobViewHolder.myLblConsumer.setTextColor(lightColor)
        archivedJobViewHolder.myLblDate.setTextColor(lightColor)

        archivedJobViewHolder.myLblSkill.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_job_title_16dp, 0, 0, 0)
    }

    override fun setQuestionTheme(questionTitle: TextView, questionAnswer: TextView) {

    }
}
