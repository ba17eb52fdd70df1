/*
 * Restyles an accepted-job row: the title gets the theme's colour, the consumer and date text
 * turns white, the call button gets its own selector, and the favourite and overflow controls are
 * tinted white. The start-by fields and message button are shown. The assignment is never read and
 * the job action button is not touched, so it keeps whatever state earlier binding gave it.
 */
package com.mitetro.tradie.android.ui.leadmanagement.jobs.viewholders

import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.pojo.TradieJobAssignment

class DOEAcceptedJobTheme: AcceptedJobUiThemer {
    override fun setTheme(assignment: TradieJobAssignment, acceptedJobViewHolder: AcceptedJobViewHolder) {
        val diyColor = ContextCompat.getColor(acceptedJobViewHolder.context, R.color.doe_blue)
        val lightColor = ContextCompat.getColor(acceptedJobViewHolder.context, R.color.white)

        acceptedJobViewHolder.myTitle?.setBackgroundColor(diyColor)
        acceptedJobViewHolder.myLblConsumer.setTextColor(lightColor)
        acceptedJobViewHolder.myLblDate.setTextColor(lightColor)

        acceptedJobViewHolder.myBtnCall?.setBackgroundResource(R.drawable.btn_doe_selector)
        acceptedJobViewHolder.myBtnFavourite?.setBackgroundColor(diyColor)
        // Set to visible explicitly, so a row that another theme had styled with these hidden gets
        // them back.
        acceptedJobViewHolder.myLblStartBy?.visibility = View.VISIBLE
        acceptedJobViewHolder.myLblStartByTitle?.visibility = View.VISIBLE

        acceptedJobViewHolder.myLblSkill.setCompoundDrawablesRelativeWithIntrinsicBounds(
            R.drawable.ic_job_title_16dp,
            0, 0, 0
        )

        acceptedJobViewHolder.myBtnFavourite?.buttonTintList = ContextCompat.getColorStateList(
            acceptedJobViewHolder.context, R.color.white)
        acceptedJobViewHolder.myBtnOverflow?.setColorFilter(lightColor)
        acceptedJobViewHolder.myBtnMessage?.visibility = View.VISIBLE
    }

    override fun setQuestionTheme(questionTitle: TextView, questionAnswer: TextView) {

    }
}
