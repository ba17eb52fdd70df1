/*
 * Restyles an accepted-job row: the header is white, the consumer and date text is black, the call
 * button gets the btn_orange_selector background, and the favourite and overflow controls use the
 * grey colour resource. The start-by fields and message button are made visible. The assignment is
 * not read, and the job action button keeps whatever state earlier binding set.
 */
package com.mitetro.tradie.android.ui.leadmanagement.jobs.viewholders

import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.pojo.TradieJobAssignment

class HipagesAcceptedJobTheme: AcceptedJobUiThemer {
    override fun setTheme(assignment: TradieJobAssignment, acceptedJobViewHolder: AcceptedJobViewHolder) {
        val context = acceptedJobViewHolder.context
        // Despite the names, the accent is the black text colour and the brand colour is white,
        // which is used for the header and favourite backgrounds.
        val accentColor = ContextCompat.getColor(context, android.R.color.black)
        val brandColor = ContextCompat.getColor(context, R.color.white)

        acceptedJobViewHolder.myTitle?.setBackgroundColor(brandColor)

        acceptedJobViewHolder.myLblConsumer.setTextColor(accentColor)
        acceptedJobViewHolder.myLblDate.setTextColor(accentColor)

        acceptedJobViewHolder.myBtnCall?.setBackgroundResource(R.drawable.btn_orange_selector)
        acceptedJobViewHolder.myBtnFavourite?.setBackgroundColor(brandColor)

        acceptedJobViewHolder.myLblStartBy?.visibility = View.VISIBLE
        acceptedJobViewHolder.myLblStartByTitle?.visibility = View.VISIBLE

        acceptedJobViewHolder.myLblSkill.setCompoundDrawablesRelativeWithIntrinsicBounds(
            R.drawable.ic_job_title_16dp,
            0, 0, 0
        )

        acceptedJobViewHolder.myBtnMessage?.visibility = View.VISIBLE
        acceptedJobViewHolder.myBtnFavourite?.buttonTintList = ContextCompat.getColorStateList(
            context,
            R.color.hipages_grey)
        // A colour filter tints the overflow image itself and leaves its background alone.
        acceptedJobViewHolder.myBtnOverflow?.setColorFilter(
            ContextCompat.getColor(
                context,
                R.color.hipages_grey))
    }

    override fun setQuestionTheme(questionTitle: TextView, questionAnswer: TextView) {
        TODO("not implemented")
    }
}
