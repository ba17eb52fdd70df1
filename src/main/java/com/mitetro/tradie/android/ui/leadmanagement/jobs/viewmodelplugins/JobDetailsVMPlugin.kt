/*
 * Base for job details plugins that start an API call with untyped data.
 */
package com.mitetro.tradie.android.ui.leadmanagement.jobs.viewmodelplugins

abstract class JobDetailsVMPlugin {

    lateinit var payload: Any


    abstract fun startApiCall(data: Any)
}
