/*
 * A searcher matching accepted-job leads whose LOCATION begins with the query.
 */
package com.mitetro.tradie.android.ui.leadmanagement.jobs.search

class LocationStartWithSearcher : LeadsSearcherController.LeadSearcher {
    override fun getWhereClauseForQuery(query: String): String {
        return getStartsWithString("LOCATION", query)
    }
}
