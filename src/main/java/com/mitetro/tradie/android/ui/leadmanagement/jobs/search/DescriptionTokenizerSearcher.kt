/*
 * Hands the DESCRIPTION column and the unmodified query to getTokenizedString and returns its
 * where clause.
 */
package com.mitetro.tradie.android.ui.leadmanagement.jobs.search

class DescriptionTokenizerSearcher : LeadsSearcherController.LeadSearcher {

    override fun getWhereClauseForQuery(query: String): String =
        getTokenizedString("DESCRIPTION", query)
}
