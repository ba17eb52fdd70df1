/*
 * Declares an empty class with no members or behaviour.
 */
package com.mitetro.tradie.android.ui.leadmanagement.jobs.dialogs

class JobDetailsDialogModule
