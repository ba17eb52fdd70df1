/*
 * A searcher matching accepted-job leads whose LOCATION contains the query anywhere.
 */
package com.mitetro.tradie.android.ui.leadmanagement.jobs.search

class LocationContainsSearcher : LeadsSearcherController.LeadSearcher {
    override fun getWhereClauseForQuery(query: String): String {
        return getContainsString("LOCATION", query)
    }
}
