/*
 * Styles a lead row: the title gets the theme's colour, the consumer and date text turns white,
 * and the skill label gets the job-title icon. Tags get a white dot with white text.
 * overrideAssignmentPrice returns false without touching the price view.
 */
package com.mitetro.tradie.android.ui.leadmanagement.jobs.viewholders

import android.widget.TextView

import androidx.core.content.ContextCompat

import com.mitetro.tradie.android.R

class DOELeadJobTheme: LeadJobUiThemer {
    override fun setTheme(leadJobViewHolder: LeadJobViewHolder) {
        // Here white comes from the platform's android.R palette. The tag styling below uses the
        // app's own white resource.
        val diyColorLight = ContextCompat.getColor(leadJobViewHolder.context, android.R.color.white)
        val doeColor = ContextCompat.getColor(leadJobViewHolder.context, R.color.doe_blue)
        leadJobViewHolder.myTitle.setBackgroundColor(doeColor)
        leadJobViewHolder.myLblConsumer.setTextColor(diyColorLight)
        leadJobViewHolder.myLblDate.setTextColor(diyColorLight)
        leadJobViewHolder.myLblSkill.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_job_title_16dp, 0, 0, 0)
    }

    override fun setTagTheme(tag: TextView) {
        tag.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.white_dot, 0, 0, 0)
        tag.setTextColor(ContextCompat.getColor(tag.context, R.color.white))
    }

    override fun overrideAssignmentPrice(assignmentPrice: TextView): Boolean {
        return false
    }

    override fun setQuestionTheme(questionTitle: TextView, questionAnswer: TextView) {

    }
}
