/*
 * Declares a component exposing the job details dialog view model.
 */
package com.mitetro.tradie.android.ui.leadmanagement.jobs.dialogs

interface JobDetailsDialogComponent {
  val jobDetailsDialogViewModel: JobDetailsDialogViewModel
}
