/*
 * Exposes lead search to the screen. It builds a controller over the repository, registers eleven
 * searchers, and passes each search's combined results to the inherited dataset.
 */
package com.mitetro.tradie.android.ui.leadmanagement.jobs.search

import com.mitetro.tradie.android.pojo.JobFilter
import com.mitetro.tradie.android.ui.leadmanagement.jobs.JobsDetailsViewModel
import com.mitetro.tradie.android.ui.leadmanagement.jobs.repositories.JobsDetailsRepository

class LeadsSearcherViewModel(private val myJobsDetailsRepository: JobsDetailsRepository) :
    JobsDetailsViewModel(myJobsDetailsRepository, JobFilter.NO_FILTER
    ) {

    private val myLeadSearchController: LeadsSearcherController =
        LeadsSearcherController(jobsDetailsRepository)

    /**
     * Registration order sets both the result order and which searcher claims a lead first.
     * Starts-with searchers come before contains searchers for the same field, so closer matches
     * show first and are excluded from the later, looser queries.
     */
    init {
        myLeadSearchController.addSearcher(ConsumerStartsWithSearcher())
        myLeadSearchController.addSearcher(ConsumerContainsSearcher())
        myLeadSearchController.addSearcher(PhoneNumberSearcher())
        myLeadSearchController.addSearcher(EmailSearcher())
        myLeadSearchController.addSearcher(DescriptionSearcher())
        myLeadSearchController.addSearcher(DescriptionTokenizerSearcher())
        myLeadSearchController.addSearcher(LocationStartWithSearcher())
        myLeadSearchController.addSearcher(LocationContainsSearcher())
        myLeadSearchController.addSearcher(CategoryStartsWithSearcher())
        myLeadSearchController.addSearcher(CategoryContainsSearcher())
        myLeadSearchController.addSearcher(JobIdStartsWithSearcher())
    }

    /**
     * Runs every searcher's query in turn on the calling thread, then hands the flat list to the
     * base view model's updateDataset.
     */
    fun searchForLeads(queryString: String) {
        val foundJobs = myLeadSearchController.searchForLeads(queryString)
        updateDataset(foundJobs.toList())
    }
}
