package com.mitetro.tradie.android.ui.leadmanagement.jobs.search

class PhoneNumberSearcher : LeadsSearcherController.LeadSearcher  {
    override fun getWhereClauseForQuery(query: String): String {
        //We want to get rid of any spaces on the query here. The user may have entered some
        // but we are trying to find a phone number and whether or not there is spaces on the
        // query doesn't matter.
        val cleanQuery = if (query.isNotEmpty()) query.replace(" ", "") else query;
        // With spaces removed, "0412 345" searches CONSUMER_PHONE for "0412345". An empty query
        // stays empty.
        return getContainsString("CONSUMER_PHONE", cleanQuery)
    }
}
