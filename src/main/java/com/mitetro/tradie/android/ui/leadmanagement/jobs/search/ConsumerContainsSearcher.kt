/*
 * Builds the lead search where clause by passing the CONSUMER_NAME column and query to
 * getContainsString.
 */
package com.mitetro.tradie.android.ui.leadmanagement.jobs.search

class ConsumerContainsSearcher : LeadsSearcherController.LeadSearcher {
    override fun getWhereClauseForQuery(query: String): String =
        getContainsString("CONSUMER_NAME", query)
}
