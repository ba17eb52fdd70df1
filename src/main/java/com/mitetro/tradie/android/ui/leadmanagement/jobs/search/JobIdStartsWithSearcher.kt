/*
 * Passes the JOB_ID column, prefixed with JOB_ASSIGNMENTS, and the query to getStartsWithString to
 * build the where clause.
 */
package com.mitetro.tradie.android.ui.leadmanagement.jobs.search

class JobIdStartsWithSearcher : LeadsSearcherController.LeadSearcher {

    override fun getWhereClauseForQuery(query: String): String =
        getStartsWithString("JOB_ASSIGNMENTS.JOB_ID", query)
}
