/*
 * Builds the lead search where clause by passing the TITLE column and query to
 * getStartsWithString.
 */
package com.mitetro.tradie.android.ui.leadmanagement.jobs.search

class CategoryStartsWithSearcher : LeadsSearcherController.LeadSearcher {

    override fun getWhereClauseForQuery(query: String): String =
        getStartsWithString("TITLE", query)
}
