/*
 * Styles a lead card with a coloured title background and white consumer, date and tag text. It
 * puts a category icon at the start of the skill label and a dot icon at the start of tags.
 * Question theming does nothing here, and the price is never overridden.
 */
package com.mitetro.tradie.android.ui.leadmanagement.jobs.viewholders

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.mitetro.tradie.android.R

class TheBlockLeadJobTheme : LeadJobUiThemer {


    override fun setTheme(leadJobViewHolder: LeadJobViewHolder) {
        val colorResource = android.R.color.white
        // One white colour, resolved from the holder's context, serves both the consumer and date
        // labels.
        val color = ContextCompat.getColor(leadJobViewHolder.context, colorResource)
        leadJobViewHolder.myTitle.setBackgroundColor(ContextCompat.getColor(leadJobViewHolder.context, R.color.hipages_pink))
        leadJobViewHolder.myLblConsumer.setTextColor(color)
        leadJobViewHolder.myLblDate.setTextColor(color)
        leadJobViewHolder.myLblSkill.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_block_category_icon, 0, 0, 0)
    }

    override fun setQuestionTheme(questionTitle: TextView, questionAnswer: TextView) {

    }

    override fun setTagTheme(tag: TextView) {
        tag.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.white_dot, 0, 0, 0)
        tag.setTextColor(ContextCompat.getColor(tag.context, android.R.color.white))
    }

    override fun overrideAssignmentPrice(assignmentPrice: TextView): Boolean {
        // This theme always returns false, so it reports no price override.
        return false
    }

}
