/*
 * Builds the lead search where clause by passing the DESCRIPTION column and query to
 * getContainsString.
 */
package com.mitetro.tradie.android.ui.leadmanagement.jobs.search

class DescriptionSearcher : LeadsSearcherController.LeadSearcher {

    override fun getWhereClauseForQuery(query: String): String =
        getContainsString("DESCRIPTION", query)
}
