/*
 * Loads job rows from the database for a JobFilter. For server filters it limits results to
 * invitations newer than a timestamp kept in shared preferences. The constructor extends the query
 * with a trailing INVITATION_DATE condition and a placeholder argument. Each loadInBackground then
 * swaps that last argument for the currently stored timestamp before running the query.
 */
package com.mitetro.tradie.android.ui.leadmanagement;

import android.content.Context;

import com.mitetro.common.android.utils.SharedPrefereneceMgr;
import com.mitetro.tradie.android.pojo.JobFilter;
import com.stonecraft.datastore.DbDataLoader;
import com.stonecraft.datastore.interaction.Query;

public class JobsLoader extends DbDataLoader {

    private final Query myQuery;
    private final JobFilter myJobFilter;

    public JobsLoader(final Context context,
                      final String dbDirectory,
                      final Query query,
                      final Class loaderResultType,
                      final JobFilter jobFilter) {
        super(context, dbDirectory, query, loaderResultType);

        // For other filters both fields stay null, and loadInBackground checks this to skip the
        // timestamp step.
        if (jobFilter.isIsServerFilter()) {
            myQuery = query;
            myJobFilter = jobFilter;
            // Store our selection args and add the last for oldest timestamp
            String fullWhereClause = query.getWhereClause() + " AND "
                    + "INVITATION_DATE"
                    + " > ? ";
            query.whereClause(fullWhereClause);
            query.addArgument("0"); // Placeholder, replaced in loadInBackground
        } else {
            myQuery = null;
            myJobFilter = null;
        }
    }

    @Override
    public Object loadInBackground() {
        if (myQuery != null) {
            // Swap the placeholder argument for the stored oldest invitation timestamp
            synchronized (this) {
                // The argument is removed by position, so the INVITATION_DATE argument must stay
                // last. The lock stops two loads on this loader from interleaving their remove,
                // add and query steps.
                myQuery.getSelectionArgs().remove(myQuery.getSelectionArgs().size() - 1);
                // An unset preference gives 0, so every invitation date above 0 passes. A stored
                // 1500 makes the arguments end in 1500.
                long oldestTime = SharedPrefereneceMgr.getLongValue(myJobFilter.getPrefNameOldestInvitationTimestamp(), 0L);
                myQuery.addArgument(String.valueOf(oldestTime));
                return super.loadInBackground();
            }
        } else {
            return super.loadInBackground();
        }
    }
}
