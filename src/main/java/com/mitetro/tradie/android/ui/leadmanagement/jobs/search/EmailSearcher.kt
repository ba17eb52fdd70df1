/*
 * Builds the lead search where clause by passing the CONSUMER_EMAIL column and query to
 * getContainsString.
 */
package com.mitetro.tradie.android.ui.leadmanagement.jobs.search

class EmailSearcher : LeadsSearcherController.LeadSearcher {

    override fun getWhereClauseForQuery(query: String): String =
        getContainsString("CONSUMER_EMAIL", query)
}
