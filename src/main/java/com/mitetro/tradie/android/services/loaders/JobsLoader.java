/*
 * Prepares job data at app start. It counts the local JOB_ASSIGNMENTS table in the HIPTRADIE
 * datastore and, when the table is empty or cannot be counted, resets the LAST_JOB_UPDATE
 * preference to 0. For a logged-in user it then records the oldest stored invitation time for each
 * server-side filter, a one-time step guarded by a preference flag. After that it asks JobsMgr to
 * refresh jobs and JobsFeedAdsMgr to sync. State passes between these steps through
 * SharedPrefereneceMgr keys and the datastore tables.
 */
package com.mitetro.tradie.android.services.loaders;

import android.content.Context;
import android.util.Log;

import com.mitetro.common.android.accounts.UserAccountMgr;
import com.mitetro.common.android.services.ErrorReportingMgr;
import com.mitetro.common.android.services.appLoading.AppLoader;
import com.mitetro.common.android.utils.SharedPrefereneceMgr;
import com.mitetro.tradie.android.pojo.JobFilter;
import com.mitetro.tradie.android.pojo.TradieJobAssignment;
import com.mitetro.tradie.android.services.JobsFeedAdsMgr;
import com.mitetro.tradie.android.services.JobsMgr;
import com.mitetro.tradie.android.utils.TradieSharedPreferenceMgr;
import com.stonecraft.datastore.Datastore;
import com.stonecraft.datastore.RowCountQuery;
import com.stonecraft.datastore.exceptions.DatabaseException;
import com.stonecraft.datastore.interaction.Query;

public class JobsLoader extends AppLoader {

    public JobsLoader(int loaderType) {
        super(loaderType);
    }

    /**
     * Synchronized on the instance, so two calls on the same loader run one after the other.
     */
    @Override
    protected synchronized void load(Context context) {

        //Optimization - if there are no jobs in the DB, set the LAST_JOB_UPDATE to 0 and refresh the jobs
        RowCountQuery jobCountQuery = new RowCountQuery("JOB_ASSIGNMENTS");
        try {
            // The aggregate result is cast to long and compared with 0; only an empty table
            // triggers the reset and the unfiltered fetch of old jobs.
            if ((long)Datastore.getDataStore("HIPTRADIE").executeAggregateQuery(jobCountQuery) == 0) {
                SharedPrefereneceMgr.setLongValue("LAST_JOB_UPDATE", 0);

                if (UserAccountMgr.getInstance().isUserLoggedIn()) {
                    // Runs before refreshJobs below, so with an empty table and a logged-in user
                    // both calls are made in one load.
                    JobsMgr.getInstance().fetchOldJobs(JobFilter.NO_FILTER);
                }
            }
        } catch (DatabaseException e) {
            Log.e(JobsLoader.class.getSimpleName(), "An error occured while trying to get the " +
                    "number of jobs in database");

            //Jobs refresh won't happen in case there were some jobs in the db already
            SharedPrefereneceMgr.setLongValue("LAST_JOB_UPDATE", 0);
        }

        if (UserAccountMgr.getInstance().isUserLoggedIn()) {
            // Called before refreshJobs, so the oldest-timestamp scan reads the table as it stood
            // before this refresh was requested.
            setOldestInvitationTimestampsIfRequired();
            JobsMgr.getInstance().refreshJobs();
            JobsFeedAdsMgr.getInstance().sync();
        }
    }

    /**
     * Set the oldest invitation timestamp in Shared Preference for each filter required. One time operation.
     */
    private void setOldestInvitationTimestampsIfRequired() {

        if (!TradieSharedPreferenceMgr.isOldestInvitationTimestampSet()) {

            // The done flag is written before any work, so a scan that throws a DatabaseException
            // is not retried on later loads.
            TradieSharedPreferenceMgr.setOldestInvitationTimestampSet(true);

            try {
                Datastore datastore = Datastore.getDataStore("HIPTRADIE");
                for (JobFilter filter : JobFilter.values()) {

                    //We are only interested in the server filters
                    if (filter.isIsServerFilter()) {
                        String key = filter.getPrefNameOldestInvitationTimestamp();
                        // A key already present is left as is, so an existing timestamp is never
                        // overwritten.
                        if (!SharedPrefereneceMgr.contains(key)) {

                            //Makes sure that we won't try to set the last invitation timestamp if
                            //the user doesn't have any invitations
                            if (JobsMgr.getInstance().hasMoreJobs(filter)) {

                                // Example: if a filter matches local jobs invited at 10:00 and
                                // 09:00, the ascending query returns the 09:00 job, and its millis
                                // are stored under that filter's key.
                                TradieJobAssignment job = getLastJobByFilter(datastore, filter);
                                // A filter that JobsMgr reports as having more jobs, but that
                                // matches no local row, stores nothing.
                                if (job != null) {
                                    SharedPrefereneceMgr.setLongValue(key, job
                                            .getInvitationDate().getTimeInMillis());
                                }
                            }
                        }
                    }
                }
            } catch (DatabaseException e) {
                ErrorReportingMgr.logNonFatalError("Error when setting up the oldest timestamps", e);
            }
        }
    }

    /**
     * Orders by INVITATION_DATE ascending and keeps one row, so it returns the job with the
     * earliest invitation, or null when the filter matches no rows.
     */
    private TradieJobAssignment getLastJobByFilter(Datastore dataStore, JobFilter filter) throws DatabaseException {
        Query query = filter.getDatabaseQuery().orderBy("INVITATION_DATE ASC").limit(1);
        TradieJobAssignment[] jobs = dataStore.executeQuery(query, TradieJobAssignment.class);
        return jobs.length > 0 ? jobs[0] : null;
    }
}
