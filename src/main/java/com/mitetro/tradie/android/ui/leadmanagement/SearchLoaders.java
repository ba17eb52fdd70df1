/*
 * Runs a chain of database loaders, one at a time, each matching the search string against a
 * different job field, and gathers their results into one list through a callback. restart()
 * starts the chain at the first loader id. Each finished loader's results go to
 * onSearchLoaderFinished, which passes them on and then starts the next id. applySearchWhereClause
 * builds each loader's query and leaves out job ids that earlier loaders already returned, so a
 * job appears once. The loader id, the loaded flag and the excluded-id list are shared state that
 * every step of the chain reads and updates.
 */
package com.mitetro.tradie.android.ui.leadmanagement;

import com.mitetro.common.android.pojo.JobAssignment;
import com.mitetro.common.android.utils.StringUtils;
import com.mitetro.tradie.android.pojo.JobFilter;
import com.mitetro.tradie.android.pojo.SearchQuery;
import com.mitetro.tradie.android.pojo.TradieJobAssignment;
import com.stonecraft.datastore.interaction.Query;

public class SearchLoaders {
    /**
     * Sentinel for myRunningLoaderId meaning no loader in the chain is active; isLoading()
     * compares against it.
     */
    private static final int NO_RUNNING_LOADER = -1;

    static final int LOADER_ID_FIRST_SEARCH_LOADER = 1000;
    /**
     * Equals LOADER_ID_FIRST_SEARCH_LOADER + 10 (the job id loader), so the chain is 11 loaders,
     * ids 1000 to 1010 inclusive.
     */
    private static final int LOADER_ID_LAST_SEARCH_LOADER = 1010;

    /**
     * The id order is the search order: results of lower ids reach the callback first, so
     * name-prefix matches lead the list and job-id matches come last.
     */
    private static final int LOADER_ID_CONTACT_NAME_STARTS_WITH = LOADER_ID_FIRST_SEARCH_LOADER;
    private static final int LOADER_ID_CONTACT_NAME_EXACT_MATCH = LOADER_ID_FIRST_SEARCH_LOADER + 1;
    private static final int LOADER_ID_CONSUMER_PHONE_EXACT_MATCH = LOADER_ID_FIRST_SEARCH_LOADER + 2;
    private static final int LOADER_ID_CONSUMER_EMAIL_EXACT_MATCH = LOADER_ID_FIRST_SEARCH_LOADER + 3;
    private static final int LOADER_ID_DESCRIPTION_EXACT_MATCH = LOADER_ID_FIRST_SEARCH_LOADER + 4;
    private static final int LOADER_ID_DESCRIPTION_TOKENISED = LOADER_ID_FIRST_SEARCH_LOADER + 5;
    private static final int LOADER_ID_LOCATION_STARTS_WITH = LOADER_ID_FIRST_SEARCH_LOADER + 6;
    private static final int LOADER_ID_LOCATION_EXACT_MATCH = LOADER_ID_FIRST_SEARCH_LOADER + 7;
    private static final int LOADER_ID_CATEGORY_STARTS_WITH = LOADER_ID_FIRST_SEARCH_LOADER + 8;
    private static final int LOADER_ID_CATEGORY_EXACT_MATCH = LOADER_ID_FIRST_SEARCH_LOADER + 9;
    private static final int LOADER_ID_JOB_ID_STARTS_WITH = LOADER_ID_FIRST_SEARCH_LOADER + 10;

    private final SearchLoaderCallback myCallback;
    private String mySearchString;

    /**
     * True once any loader in the current chain returned rows; it decides whether later results
     * replace or append.
     */
    private boolean myHasLoadedData;
    /**
     * Comma-separated job ids already returned in this chain, e.g. "5,9"; it feeds the NOT IN
     * clause and is emptied whenever a chain starts.
     */
    private final StringBuilder myNotInJobIds = new StringBuilder();
    private int myRunningLoaderId = NO_RUNNING_LOADER;

    SearchLoaders(SearchLoaderCallback callback) {
        myCallback = callback;
    }

    void setSearchString(String searchString) {
        // A null argument always restarts, even if the current string is also null; an equal
        // non-null string does nothing.
        if (searchString == null || !searchString.equals(mySearchString)) {
            mySearchString = searchString;

            // An empty string clears the shown assignments at once but still runs the whole chain.
            if (StringUtils.isEmpty(searchString)) {
                myCallback.clearAssignments();
            }

            restart();
        }
    }

    void restart() {
        // Destroys the loader that is still running so its late results can't mix with the new
        // chain.
        if (myRunningLoaderId != NO_RUNNING_LOADER) {
            myCallback.destroyLoader(myRunningLoaderId);
        }

        myNotInJobIds.setLength(0);

        myRunningLoaderId = LOADER_ID_FIRST_SEARCH_LOADER;
        myCallback.restartLoader(myRunningLoaderId);
    }

    String getSearchString() {
        return mySearchString;
    }

    boolean hasEmptySearchString() {
        return StringUtils.isEmpty(mySearchString);
    }

    boolean isLoading() {
        return myRunningLoaderId != NO_RUNNING_LOADER;
    }

    void onSearchLoaderFinished(int loaderId, TradieJobAssignment[] assignments) {
        if (isSearchLoaderId(loaderId)) {
            //first search loader starts a new search, so its results replace
            // any previous ones instead of being appended
            if (loaderId == LOADER_ID_FIRST_SEARCH_LOADER) {
                myHasLoadedData = false;
                myNotInJobIds.setLength(0);

                // An empty first result does not clear the list; the last loader sends an empty
                // array if nothing at all is found.
                if (assignments.length > 0) {
                    myCallback.setAssignments(assignments);
                }
            } else {
                if (assignments.length > 0) {
                    // Before any rows were shown in this chain, the first non-empty result
                    // replaces the list; afterwards results are appended.
                    if (!myHasLoadedData) {
                        myCallback.setAssignments(assignments);
                    } else {
                        myCallback.addAssignments(assignments);
                    }
                }
            }

            // Must run before the next loader starts, because applySearchWhereClause reads these
            // ids when it builds that loader's query.
            appendToNotInJobIds(assignments);

            if (assignments.length > 0) {
                myHasLoadedData = true;
            }


            // Moves on by one id, e.g. 1003 finishes and 1004 starts; at 1010 the chain ends.
            if (loaderId != LOADER_ID_LAST_SEARCH_LOADER) {
                myRunningLoaderId = loaderId + 1;
                myCallback.restartLoader(myRunningLoaderId);
            } else {
                myRunningLoaderId = NO_RUNNING_LOADER;

                // With no rows from any loader, this passes the last loader's empty array so the
                // view shows no results.
                if (!myHasLoadedData) {
                    myCallback.setAssignments(assignments);
                }

                myCallback.allDataLoaded();
            }
        }
    }

    void applySearchWhereClause(int loaderId, Query loaderQuery) {
        //excludes jobs already returned by earlier loaders
        loaderQuery.whereClause(JobFilter.SEARCH.getDatabaseQuery().getWhereClause() + getNotInJobIdClause());

        switch (loaderId) {
            case LOADER_ID_CONTACT_NAME_STARTS_WITH:
                SearchQuery.STARTS_WITH.addWhereClause("CONSUMER_NAME", mySearchString, loaderQuery);
                break;
            case LOADER_ID_CONTACT_NAME_EXACT_MATCH:
                SearchQuery.CONTAINS.addWhereClause("CONSUMER_NAME", mySearchString, loaderQuery);
                break;
            case LOADER_ID_CONSUMER_PHONE_EXACT_MATCH:
                // Spaces are removed so input such as "0400 123" is matched as "0400123".
                String phoneSearchString = mySearchString;
                if (!StringUtils.isEmpty(phoneSearchString)) {
                    phoneSearchString = phoneSearchString.replace(" ", "");
                }
                SearchQuery.CONTAINS.addWhereClause("CONSUMER_PHONE", phoneSearchString, loaderQuery);
                break;
            case LOADER_ID_CONSUMER_EMAIL_EXACT_MATCH:
                SearchQuery.CONTAINS.addWhereClause("CONSUMER_EMAIL", mySearchString, loaderQuery);
                break;
            case LOADER_ID_DESCRIPTION_EXACT_MATCH:
                SearchQuery.CONTAINS.addWhereClause("DESCRIPTION", mySearchString, loaderQuery);
                break;
            case LOADER_ID_DESCRIPTION_TOKENISED:
                SearchQuery.TOKENIZED_AND.addWhereClause("DESCRIPTION", mySearchString, loaderQuery);
                break;
            case LOADER_ID_LOCATION_STARTS_WITH:
                SearchQuery.STARTS_WITH.addWhereClause("LOCATION", mySearchString, loaderQuery);
                break;
            case LOADER_ID_LOCATION_EXACT_MATCH:
                SearchQuery.CONTAINS.addWhereClause("LOCATION", mySearchString, loaderQuery);
                break;
            case LOADER_ID_CATEGORY_STARTS_WITH:
                SearchQuery.STARTS_WITH.addWhereClause("TITLE", mySearchString, loaderQuery);
                break;
            case LOADER_ID_CATEGORY_EXACT_MATCH:
                SearchQuery.CONTAINS.addWhereClause("TITLE", mySearchString, loaderQuery);
                break;
            case LOADER_ID_JOB_ID_STARTS_WITH:
                SearchQuery.STARTS_WITH.addWhereClause("JOB_ASSIGNMENTS.JOB_ID", mySearchString, loaderQuery);
                break;
            default:
                // Only ids 1000 to 1010 are handled; callers should check isSearchLoaderId first.
                throw new IllegalArgumentException("Unknown loader id " + loaderId);
        }
    }

    private void appendToNotInJobIds(TradieJobAssignment[] assignments) {
        if (assignments != null && assignments.length > 0) {
            for (JobAssignment assignment : assignments) {
                if (myNotInJobIds.length() > 0) {
                    myNotInJobIds.append(",");
                }

                // Ids are added as written by getJobId with no quoting, so the list is valid in
                // the NOT IN clause when ids are numeric.
                myNotInJobIds.append(assignment.getJobId());
            }
        }
    }

    private String getNotInJobIdClause() {
        StringBuilder clause = new StringBuilder();

        // With no ids yet, an empty string is returned and the base where clause stays unchanged.
        if (myNotInJobIds.length() > 0) {
            clause.append(" AND JOB_ASSIGNMENTS.JOB_ID NOT IN (");
            clause.append(myNotInJobIds.toString());
            clause.append(")");
        }

        return clause.toString();
    }

    boolean isSearchLoaderId(int loaderID) {
        return loaderID >= LOADER_ID_FIRST_SEARCH_LOADER && loaderID <= LOADER_ID_LAST_SEARCH_LOADER;
    }

    /**
     * Implemented by the loader host: restartLoader and destroyLoader drive the loaders by id, and
     * the other methods update the shown results.
     */
    interface SearchLoaderCallback {
        void restartLoader(int id);

        void destroyLoader(int id);

        void clearAssignments();

        void setAssignments(TradieJobAssignment[] assignments);

        void addAssignments(TradieJobAssignment[] assignments);

        void allDataLoaded();
    }
}
