/*
 * Builds the search tracking context from a query and its result count.
 */
package com.mitetro.common.android.track.context;

import com.mitetro.client.tracking.EventTracking.EventContext;

public class SearchResultsContext extends EventContext {

    private static final String SCHEMA_NAME = "iglu:au.com.hipagesgroup.hip/search/jsonschema/1-0-0";
    private static final String KEY_SEARCH_QUERY = "search_query";
    private static final String KEY_NUMBER_OF_SEARCH_RESULTS = "number_search_results";

    public SearchResultsContext(String query, int totalResults) {
        super(SCHEMA_NAME);
        // Both values are stored as given, with no null or range check, so a zero count is still
        // sent.
        putProperty(KEY_SEARCH_QUERY, query);
        putProperty(KEY_NUMBER_OF_SEARCH_RESULTS, totalResults);
    }
}
