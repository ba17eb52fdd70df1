/*
 * Builds the lead search where clause by passing the TITLE column and query to getContainsString.
 */
package com.mitetro.tradie.android.ui.leadmanagement.jobs.search

class CategoryContainsSearcher : LeadsSearcherController.LeadSearcher {

    override fun getWhereClauseForQuery(query: String): String =
        getContainsString("TITLE", query)
}
