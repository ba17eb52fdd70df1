/*
 * Styles a lead row: the title background is white and the consumer and date text uses the dark
 * grey resource. The profile image background is cleared to transparent, the start-by fields are
 * shown, and the skill label gets the job-title icon. Tags get an orange dot and orange text.
 * overrideAssignmentPrice returns false without changing the price view.
 */
package com.mitetro.tradie.android.ui.leadmanagement.jobs.viewholders

import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.mitetro.tradie.android.R

class HipagesLeadJobTheme: LeadJobUiThemer {
    override fun setTheme(leadJobViewHolder: LeadJobViewHolder) {
        val diyColorDark = ContextCompat.getColor(leadJobViewHolder.context, R.color.hipages_dark_grey)
        val diyColorLight = ContextCompat.getColor(leadJobViewHolder.context, android.R.color.white)
        leadJobViewHolder.myTitle.setBackgroundColor(diyColorLight)
        leadJobViewHolder.myLblConsumer.setTextColor(diyColorDark)
        leadJobViewHolder.myLblDate.setTextColor(diyColorDark)
        // A transparent background removes any colour behind the image. The safe call skips this
        // step when the layout has no profile image view.
        leadJobViewHolder.myImgProfile?.setBackgroundColor(
            ContextCompat.getColor(
                leadJobViewHolder.context,
                android.R.color.transparent
            )
        )
        // Shown explicitly, so rows that a theme hiding these labels had styled before get them
        // back.
        leadJobViewHolder.myLblStartBy?.visibility = View.VISIBLE
        leadJobViewHolder.myLblStartByTitle?.visibility = View.VISIBLE
        leadJobViewHolder.myLblSkill.setCompoundDrawablesRelativeWithIntrinsicBounds(
            R.drawable.ic_job_title_16dp,
            0, 0, 0
        )

    }

    /**
     * Tags here use the orange dot and orange text, unlike the white tags of the other lead
     * themes.
     */
    override fun setTagTheme(tag: TextView) {
        tag.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.orange_dot, 0, 0, 0)
        tag.setTextColor(ContextCompat.getColor(tag.context, R.color.hipages_orange))
    }

    override fun overrideAssignmentPrice(assignmentPrice: TextView): Boolean {
        return false
    }

    override fun setQuestionTheme(questionTitle: TextView, questionAnswer: TextView) {

    }
}
