/*
 * Declares an empty class with no members, state or behaviour.
 */
package com.mitetro.tradie.android.ui.leadmanagement.jobs.requestmanagers

class JobsDetailsRequestManager
