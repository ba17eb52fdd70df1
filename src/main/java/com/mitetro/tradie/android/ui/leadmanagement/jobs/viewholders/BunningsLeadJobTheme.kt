/*
 * Styles a lead row: the title gets the theme's colour and the consumer and date text turns white.
 * The price feedback and start-by fields are hidden, and the skill label gets this theme's icon.
 * Tags get a white dot and white text. overrideAssignmentPrice always returns false and leaves the
 * price view untouched.
 */
package com.mitetro.tradie.android.ui.leadmanagement.jobs.viewholders

import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.mitetro.tradie.android.R

class BunningsLeadJobTheme: LeadJobUiThemer {
    override fun setTheme(leadJobViewHolder: LeadJobViewHolder) {
        val bunningsColor = ContextCompat.getColor(leadJobViewHolder.context, R.color.bunnings_red)
        val lightColor = ContextCompat.getColor(leadJobViewHolder.context, R.color.white)
        leadJobViewHolder.myTitle.setBackgroundColor(bunningsColor)
        leadJobViewHolder.myLblConsumer.setTextColor(lightColor)
        leadJobViewHolder.myLblDate.setTextColor(lightColor)
        // Hidden without a null check, unlike the start-by labels below, so this view must be
        // present in the layout.
        leadJobViewHolder.myTvLeadPriceFeedback.visibility = View.GONE

        leadJobViewHolder.myLblStartBy?.visibility = View.GONE
        leadJobViewHolder.myLblStartByTitle?.visibility = View.GONE

        leadJobViewHolder.myLblSkill.setCompoundDrawablesRelativeWithIntrinsicBounds(
            R.drawable.ic_bunnings_hammer, 0, 0, 0
        )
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
