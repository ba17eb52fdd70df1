/*
 * Extends the jobs details view model with a registry of JobDetailsVMPlugin instances keyed by
 * string ID. Adding under an existing ID replaces the earlier plugin, and looking up an unknown ID
 * returns null.
 */
package com.mitetro.tradie.android.ui.leadmanagement.jobs

import com.mitetro.tradie.android.pojo.JobFilter
import com.mitetro.tradie.android.ui.leadmanagement.jobs.repositories.JobsDetailsRepository
import com.mitetro.tradie.android.ui.leadmanagement.jobs.viewmodelplugins.JobDetailsVMPlugin
import java.util.HashMap

open class JobPluginsViewModel(
    myJobsDetailsRepository: JobsDetailsRepository,
    val jobFilter: JobFilter
) :
    JobsDetailsViewModel(myJobsDetailsRepository, jobFilter) {
    val pluginsMap = HashMap<String, JobDetailsVMPlugin>()

    fun addPlugin(pluginID: String, jobDetailsVMPlugin: JobDetailsVMPlugin) {
        pluginsMap[pluginID] = jobDetailsVMPlugin
    }

    fun getPlugin(pluginID: String): JobDetailsVMPlugin? {
        return pluginsMap[pluginID]
    }
}
