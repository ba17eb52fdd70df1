/*
 * Turns one query string into a series of SQL WHERE clauses over job assignments, one per
 * searcher, and joins the leads the repository returns for each. Searchers must be added with
 * addSearcher before searching, and they run in the order they were added. After each searcher
 * runs, the IDs of the jobs it found go into a shared NOT IN list, so later searchers skip those
 * jobs.
 */
package com.mitetro.tradie.android.ui.leadmanagement.jobs.search

import com.mitetro.tradie.android.pojo.JobFilter
import com.mitetro.tradie.android.pojo.TradieJobAssignment
import com.mitetro.tradie.android.ui.leadmanagement.jobs.repositories.JobsDetailsRepository

class LeadsSearcherController(
    private val myJobsDetailsRepository: JobsDetailsRepository,
) {

    /**
     * Each implementation builds one WHERE clause. The helpers below always start with the
     * accepted-jobs clause and double single quotes inside the SQL literal.
     */
    interface LeadSearcher {
        val acceptedJobsQueryString: String
            get() = JobFilter.SEARCH.databaseQuery.whereClause

        fun getWhereClauseForQuery(query: String): String

        fun getContainsString(columnName: String, searchString: String): String {
            return "${acceptedJobsQueryString} AND ${columnName} LIKE ('%${searchString.replace("'", "''")}%')"
        }

        fun getStartsWithString(columnName: String, searchString: String): String {
            return "${acceptedJobsQueryString} AND ${columnName} LIKE ('${searchString.replace("'", "''")}%')"
        }

        /**
         * Splits on single spaces and keeps words in order. For example, "blue  tap " becomes LIKE
         * '%blue%tap%', which needs both words in that order with anything between them. An empty
         * or all-space query returns "0 = 1", which matches nothing.
         */
        fun getTokenizedString(columnName: String, searchString: String): String {
            val splitArray = searchString.split(" ")
            val maxNonEmptyIndex = splitArray.indexOfLast { it.isNotEmpty() }
            val cleanSearchTerms = if (maxNonEmptyIndex >= 0) splitArray.take(maxNonEmptyIndex + 1) else listOf()
            if (cleanSearchTerms.isEmpty())
                return "0 = 1"

            val builder = StringBuilder()
            for (searchTerm in cleanSearchTerms) {
                if (searchTerm.isNotEmpty()) {
                    builder.append("%").append(searchTerm.replace("'", "''"))
                }
            }

            if (builder.isEmpty()) {
                return "0 = 1"
            }

            builder.append("%")

            return "${acceptedJobsQueryString} AND ${columnName} LIKE ('${builder}')"
        }
    }

    //Used to prevent any lead from being returned twice
    private val myNotInJobIds = java.lang.StringBuilder()
    private val mySearchers = mutableListOf<LeadSearcher>()

    fun addSearcher(leadSearcher: LeadSearcher) {
        mySearchers.add(leadSearcher)
    }

    fun searchForLeads(queryString: String): List<TradieJobAssignment> {
        val foundLeads = mutableListOf<TradieJobAssignment>()
        for (searcher in mySearchers) {
            // Each searcher's results reach foundLeads in searcher order, so an earlier searcher's
            // matches come first and later searchers cannot return those jobs again.
            val whereClause = searcher.getWhereClauseForQuery(queryString) + getNotInJobIdClause()
            val leadJobs = myJobsDetailsRepository.getLeadsForQuery(whereClause)
            appendToNotInJobIds(leadJobs)
            foundLeads.addAll(leadJobs)
        }
        // Clearing the list means every call starts with no exclusions. Without this, IDs from the
        // previous search would hide leads from this one.
        myNotInJobIds.clear()
        return foundLeads
    }

    /**
     * Joins job IDs with commas and no quoting. getNotInJobIdClause puts the result inside its NOT
     * IN parentheses.
     */
    private fun appendToNotInJobIds(foundJobs: Array<TradieJobAssignment>?) {
        if (foundJobs.isNullOrEmpty()) return
        for (job in foundJobs) {
            if(myNotInJobIds.isNotEmpty()) {
                myNotInJobIds.append(",")
            }
            myNotInJobIds.append(job.jobId)
        }
    }

    /**
     * Returns an empty string until something has been found, so the first searcher's clause runs
     * unchanged.
     */
    private fun getNotInJobIdClause(): String {
        val clause = StringBuilder()
        if (myNotInJobIds.isNotEmpty()) {
            clause.append(" AND JOB_ASSIGNMENTS.JOB_ID NOT IN (")
                .append(myNotInJobIds.toString())
                .append(")")
        }
        return clause.toString()
    }
}
