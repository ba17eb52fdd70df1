/*
 * Lists what a lead management component supplies: an invites view model, a job centre view model
 * and a LeadsSearcherViewModel. It also supplies seven properties of the same JobsDetailsViewModel
 * type, told apart only by name, from favourite to job payments. The component property returns
 * this interface type itself. The nested Builder takes a JobFilter through withFilter, tagged with
 * the injection JobFilter annotation, and returns itself so the call chains before build.
 */
package com.mitetro.tradie.android.injection.components

import com.mitetro.tradie.android.pojo.JobFilter
import com.mitetro.tradie.android.ui.leadmanagement.jobs.JobsDetailsViewModel
import com.mitetro.tradie.android.ui.leadmanagement.jobs.invites.InvitesViewModel
import com.mitetro.tradie.android.ui.leadmanagement.jobs.jobcentre.JobCentreViewModel
import com.mitetro.tradie.android.ui.leadmanagement.jobs.search.LeadsSearcherViewModel

interface LeadManagementComponent {

    val invitesViewModel: InvitesViewModel
    val jobCentreViewModel: JobCentreViewModel


    val component: LeadManagementComponent
    val searchLeadsViewModel: LeadsSearcherViewModel
    val favouriteLeadsViewModel: JobsDetailsViewModel


    val hiredViewModel: JobsDetailsViewModel
    val acceptedViewModel: JobsDetailsViewModel
    val completedViewModel: JobsDetailsViewModel
    val waitlistedViewModel: JobsDetailsViewModel
    val archivedViewModel: JobsDetailsViewModel
    val jobPaymentsViewModel: JobsDetailsViewModel


    interface Builder {
        fun build(): LeadManagementComponent

        fun withFilter(@com.mitetro.tradie.android.injection.annotations.JobFilter filter: JobFilter): Builder
    }
}
