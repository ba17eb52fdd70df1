/*
 * Adds tag, whole-card and price-override styling hooks to question theming for lead job cards.
 */
package com.mitetro.tradie.android.ui.leadmanagement.jobs.viewholders

import android.widget.TextView

interface LeadJobUiThemer : JobUiThemer {

    fun setTagTheme(tag: TextView)

    fun setTheme(leadJobViewHolder: LeadJobViewHolder)

    fun overrideAssignmentPrice(assignmentPrice: TextView): Boolean
}
