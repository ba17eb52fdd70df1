/*
 * Builds the lead search where clause by passing the CONSUMER_NAME column and query to
 * getStartsWithString.
 */
package com.mitetro.tradie.android.ui.leadmanagement.jobs.search

class ConsumerStartsWithSearcher : LeadsSearcherController.LeadSearcher {
    override fun getWhereClauseForQuery(query: String): String =
        getStartsWithString("CONSUMER_NAME", query)
}
