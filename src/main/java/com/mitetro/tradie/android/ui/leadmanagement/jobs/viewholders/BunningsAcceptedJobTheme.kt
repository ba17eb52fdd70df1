/*
 * Restyles an accepted-job row: the title gets the theme's colour, the consumer and date text
 * turns white, and the favourite and overflow controls are tinted white. The start-by fields and
 * message button are hidden. The action button depends on the assignment status: a hired job gets
 * a mark-as-completed action and the button is shown, a completed job hides it, and any other
 * status leaves the button unchanged.
 */
package com.mitetro.tradie.android.ui.leadmanagement.jobs.viewholders

import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.pojo.TradieJobAssignment
import com.mitetro.tradie.android.ui.leadmanagement.leadfunctions.LeadFunctionPluginType

class BunningsAcceptedJobTheme: AcceptedJobUiThemer {
    override fun setTheme(assignment: TradieJobAssignment, acceptedJobViewHolder: AcceptedJobViewHolder) {
        // Both colours are resolved through the holder's context on every call rather than being
        // stored.
        val bunningsColor = ContextCompat.getColor(acceptedJobViewHolder.context, R.color.bunnings_red)
        val lightColor = ContextCompat.getColor(acceptedJobViewHolder.context, R.color.white)

        // Views with safe calls are skipped when the layout lacks them. The consumer, date and
        // skill labels are called without a null check, so they must exist.
        acceptedJobViewHolder.myTitle?.setBackgroundColor(bunningsColor)
        acceptedJobViewHolder.myLblConsumer.setTextColor(lightColor)
        acceptedJobViewHolder.myLblDate.setTextColor(lightColor)
        acceptedJobViewHolder.myLblStartBy?.visibility = View.GONE
        acceptedJobViewHolder.myLblStartByTitle?.visibility = View.GONE

        // Puts the icon at the start edge, which is left in LTR and right in RTL layouts. The
        // zeros mean no top, end or bottom drawable.
        acceptedJobViewHolder.myLblSkill.setCompoundDrawablesRelativeWithIntrinsicBounds(
            R.drawable.ic_bunnings_hammer,
            0, 0, 0
        )
        acceptedJobViewHolder.myBtnCall?.setBackgroundResource(R.drawable.btn_bunnings_selector)
        acceptedJobViewHolder.myBtnFavourite?.setBackgroundColor(bunningsColor)
        acceptedJobViewHolder.myBtnMessage?.visibility = View.GONE
        acceptedJobViewHolder.myBtnFavourite?.buttonTintList = ContextCompat.getColorStateList(
            acceptedJobViewHolder.context, R.color.white)
        acceptedJobViewHolder.myBtnOverflow?.setColorFilter(lightColor)

        // Only these two statuses touch the action button. Any other status keeps whatever text
        // and visibility earlier binding gave it.
        if (assignment.tradieStatus == TradieJobAssignment.TradieStatus.MARKED_AS_HIRED) {
            // Sets the button up for the mark-as-completed step with the two-argument overload
            // before making it visible.
            acceptedJobViewHolder.updateStateActionButtonText(
                LeadFunctionPluginType.MARKED_AS_COMPLETED,
                assignment
            )
            acceptedJobViewHolder.myBtnJobAction?.visibility = View.VISIBLE
        } else if (assignment.tradieStatus == TradieJobAssignment.TradieStatus.MARKED_AS_COMPLETED) {
            acceptedJobViewHolder.myBtnJobAction?.visibility = View.GONE
        }
    }

    override fun setQuestionTheme(questionTitle: TextView, questionAnswer: TextView) {
        TODO("not implemented")
    }
}
