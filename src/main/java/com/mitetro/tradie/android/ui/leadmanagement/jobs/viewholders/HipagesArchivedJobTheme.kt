/*
 * Styles an archived-job row: the header group and overflow button are white, the consumer and
 * date text is black, and the skill label gets the job-title icon at its start. The assignment is
 * not read.
 */
package com.mitetro.tradie.android.ui.leadmanagement.jobs.viewholders

import android.widget.TextView

import androidx.core.content.ContextCompat

import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.pojo.TradieJobAssignment

class HipagesArchivedJobTheme: ArchivedJobUIThemer {
    override fun setTheme(assignment: TradieJobAssignment, archivedJobViewHolder: ArchivedJobViewHolder) {
        // Black comes from the platform palette, while white comes from the app's resources.
        val accentColor = ContextCompat.getColor(archivedJobViewHolder.context, android.R.color.black)
        val brandColor = ContextCompat.getColor(archivedJobViewHolder.context, R.color.white)

        archivedJobViewHolder.myVgHeader.setBackgroundColor(brandColor)
        archivedJobViewHolder.myBtnOverflow.setBackgroundColor(brandColor)

        archivedJobViewHolder.myLblConsumer.setTextColor(accentColor)
        archivedJobViewHolder.myLblDate.setTextColor(accentColor)

        archivedJobViewHolder.myLblSkill.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_job_title_16dp, 0, 0, 0)
    }

    override fun setQuestionTheme(questionTitle: TextView, questionAnswer: TextView) {

    }
}
