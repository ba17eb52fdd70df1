/*
 * Keeps the local store of job assignments in step with the server and tells the rest of the app
 * when it changes. The public request methods put a filter and a load direction into a Bundle and
 * post it to a main-looper Handler. If a user is logged in, the Handler starts a JobUpdater on a
 * private serial executor. The updater builds a request from either the newest stored job or the
 * saved oldest invitation timestamp, and saves the server's count of jobs not yet loaded for each
 * filter. It then sends analytics events to the main thread, refreshes the total row count and
 * deletes declined, closed or hired assignments. Results reach subscribers through two
 * PublishProcessors and two listener lists, and the loading state is held in myIsJobsLoading.
 */
package com.mitetro.tradie.android.services;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.mitetro.client.tracking.EventTracking.EventBuilder;
import com.mitetro.common.android.ApplicationRegistry;
import com.mitetro.common.android.EventTracking.EventBuilderExtensionsKt;
import com.mitetro.common.android.accounts.UserAccountMgr;
import com.mitetro.common.android.pojo.ModelBase;
import com.mitetro.common.android.services.ApiService;
import com.mitetro.common.android.services.ErrorReportingMgr;
import com.mitetro.common.android.services.MessageMgr;
import com.mitetro.common.android.track.EventActionImpl;
import com.mitetro.common.android.track.EventCategoryImpl;
import com.mitetro.common.android.track.EventPlatformContext;
import com.mitetro.common.android.track.context.GetJobsContext;
import com.mitetro.common.android.track.context.PlatformFeatureContext;
import com.mitetro.common.android.utils.SharedPrefereneceMgr;
import com.mitetro.tradie.android.pojo.DeserialisedJobs;
import com.mitetro.tradie.android.pojo.DeserialisedSlimJobAssignments;
import com.mitetro.tradie.android.pojo.JobFilter;
import com.mitetro.tradie.android.pojo.TradieJobAssignment;
import com.mitetro.tradie.android.track.TradieJobContext;
import com.mitetro.tradie.android.utils.TradieSharedPreferenceMgr;
import com.stonecraft.datastore.Datastore;
import com.stonecraft.datastore.RowCountQuery;
import com.stonecraft.datastore.exceptions.DatabaseException;
import com.stonecraft.datastore.interaction.Delete;
import com.stonecraft.datastore.interaction.Query;
import com.stonecraft.datastore.interaction.Update;
import com.stonecraft.datastore.interfaces.OnNonQueryComplete;

import io.reactivex.Flowable;
import io.reactivex.processors.PublishProcessor;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicLong;

import retrofit2.HttpException;

public class JobsMgr {

    /**
     * Bundle keys passed from the request methods to JobUpdater.doInBackground. Filter and
     * direction are stored as enum ordinals, so they are read back with values()[ordinal].
     */
    public static final String ARG_FILTER_BY = "FILTER_BY";
    public static final String ARG_PUSH_NOTIFICATION = "PUSH_NOTIFICATION";
    public static final String ARG_LOAD_DIRECTION = "LOAD_DIRECTION";

    /**
     * Sentinel kept in myJobsUnloadedCount until the server reports a count. hasMoreJobs treats it
     * as meaning more jobs may exist.
     */
    public static final int FILTER_COUNT_UNKNOWN = -1;
    public static final int CLEANUP_CUTOFF_DAYS = 21;
    public static final int SHOW_BANNER_FREQUENCY_IN_DAYS = 30;

    private static final int MAX_CLEANUP_CALLS_COUNT = 5;
    private static final int MIN_CLEANUP_JOBS_COUNT = 3;

    /**
     * Created lazily by getInstance on first call.
     */
    private static JobsMgr theInstance;

    /**
     * Notified by notifyListeners from onPostExecute, so on the main thread, and only when a load
     * returns at least one assignment.
     */
    public interface JobsListener {

        /**
         * Receives the job assignments that were loaded or updated
         */
        public void onJobUpdatesReceived(final List<TradieJobAssignment> theJobAssignments);

    }

    /**
     * Lifecycle callbacks for one JobUpdater run, all on the main thread. onJobsStartLoad fires
     * from onPreExecute and failures arrive through onProgressUpdate. One of the two completion
     * callbacks fires from onPostExecute, and a failed load still ends with
     * onJobsCompleteLoadWithoutChanges because doInBackground then returns null.
     */
    public interface JobsLoadingListener {

        public void onJobsStartLoad();

        public void onJobsFailedToLoad(Throwable theThrowable, JobFilter theJobFilter);

        public void onJobsCompleteLoadWithChanges(final JobFilter theJobFilter);

        public void onJobsCompleteLoadWithoutChanges(final JobFilter theJobFilter);
    }

    /**
     * FUTURE asks for jobs modified after the newest stored job for the filter. PAST pages
     * backwards from the oldest invitation timestamp saved for that filter.
     */
    public enum JobLoadDirection {
        FUTURE,
        PAST
    }

    public interface CleanupJobsListener {

        public void cleanupRequired();
    }

    /**
     * Emits each non-empty batch returned by a load, plus single jobs passed to jobUpdated.
     */
    private final PublishProcessor<List<TradieJobAssignment>> myJobsPublishProcessor = PublishProcessor.create();
    /**
     * Emits the assignments that handleDeclinedClosedAndHiredJobs has just deleted from the local
     * store.
     */
    private final PublishProcessor<List<TradieJobAssignment>> myDeclinedJobsPublishProcessor = PublishProcessor.create();

    /**
     * Starts JobUpdater tasks one after another. PrivateSerialExecutor describes when a
     * long-running task lets the next one start early.
     */
    private Executor myPrivateSerialExecutor = new PrivateSerialExecutor();
    /**
     * Messages from the request methods are handled on the main looper, so JobUpdater is created
     * and started on the main thread, as AsyncTask requires.
     */
    private Handler myUpdateHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message theMessage) {
            // Requests made while logged out are dropped with no listener callback, and
            // isJobsLoading stays false.
            if (UserAccountMgr.getInstance().isUserLoggedIn()) {
                Bundle args = theMessage.getData();

                // A new task is made for each message because an AsyncTask instance can be
                // executed only once.
                JobUpdater jobUpdater = new JobUpdater();

                jobUpdater.executeOnExecutor(myPrivateSerialExecutor, args);
            }
        }
    };
    /**
     * Used by JobUpdater.runOnMainThread to post analytics calls from the background thread.
     */
    private Handler mainThreadHandler = new Handler(Looper.getMainLooper());
    /**
     * Changed only inside synchronized blocks in addJobListener and removeJobListener.
     */
    private List<JobsListener> myJobsListeners = new ArrayList<>();
    private List<JobsLoadingListener> myJobsLoadingListeners = new ArrayList<>();
    /**
     * Set true in onPreExecute and false in onPostExecute, both of which run on the main thread.
     */
    private boolean                       myIsJobsLoading;
    /**
     * Row count of JOB_ASSIGNMENTS taken during the latest load. It stays 0 until a load has
     * counted rows, and keeps its old value if counting fails.
     */
    private volatile AtomicLong           myTotalJobsCount;
    /**
     * For each server filter, the number of older jobs the server still holds, or
     * FILTER_COUNT_UNKNOWN. It is written on the background thread and read from other threads.
     */
    private volatile Map<JobFilter, Integer> myJobsUnloadedCount;

    /**
     * Seeds the unloaded counts from saved preferences, so hasMoreJobs can answer before any
     * network call.
     */
    private JobsMgr() {
        myTotalJobsCount = new AtomicLong(0);
        myJobsUnloadedCount = Collections.synchronizedMap(new HashMap<>());

        // Cache the filter count for the filters that require it
        for (JobFilter jobFilter : JobFilter.values()) {
            // Filters that are not server filters get no entry here, so getUnloadedJobCount
            // returns 0 for them and hasMoreJobs returns false.
            if (jobFilter.isIsServerFilter()) {
                myJobsUnloadedCount.put(jobFilter, TradieSharedPreferenceMgr.getJobFilterMoreCount(jobFilter, FILTER_COUNT_UNKNOWN));
            }
        }
    }

    public static final JobsMgr getInstance() {
        if (theInstance == null) {
            theInstance = new JobsMgr();
        }

        return theInstance;
    }

    /**
     * Files a callback to refresh the jobs
     */
    public void refreshJobs() {

        // NO_FILTER with FUTURE fetches every job modified since the newest stored job.
        Bundle args = new Bundle();
        args.putInt(ARG_FILTER_BY, JobFilter.NO_FILTER.ordinal());
        args.putInt(ARG_LOAD_DIRECTION, JobLoadDirection.FUTURE.ordinal());

        Message message = myUpdateHandler.obtainMessage();
        message.setData(args);
        message.sendToTarget();
    }

    /**
     * Queues a PAST load for the filter. The request uses the oldest invitation timestamp saved
     * for that filter by an earlier PAST load, or -1 if none was saved.
     */
    public void fetchOldJobs(final JobFilter theJobFilter) {

        Bundle args = new Bundle();
        args.putInt(ARG_FILTER_BY, theJobFilter.ordinal());
        args.putInt(ARG_LOAD_DIRECTION, JobLoadDirection.PAST.ordinal());

        Message message = myUpdateHandler.obtainMessage();
        message.setData(args);
        message.sendToTarget();
    }

    /**
     * A filter with no entry reads as 0, while FILTER_COUNT_UNKNOWN (-1) is returned unchanged.
     */
    public int getUnloadedJobCount(final JobFilter theJobFilter) {
        Integer filterCount = myJobsUnloadedCount.get(theJobFilter);

        return (filterCount == null ? 0 : filterCount);
    }

    /**
     * Example: a count of 12 gives true, -1 gives true and 0 gives false.
     */
    public boolean hasMoreJobs(final JobFilter theJobFilter) {
        int unloadedJobCount = getUnloadedJobCount(theJobFilter);
        return (unloadedJobCount > 0 || unloadedJobCount == FILTER_COUNT_UNKNOWN);
    }

    /**
     * Update the Job
     * @param theJob
     * @param theCallback
     */
    public static void updateJob(final TradieJobAssignment theJob, final OnNonQueryComplete theCallback)
    {
        // Writes the assignment's fields to the JOB_ASSIGNMENTS row that has its job id. The
        // datastore runs the update and reports through theCallback.
        Update update = new Update<>("JOB_ASSIGNMENTS", theJob);

        // Single quotes in the id are doubled so the id stays one SQL string literal; for example
        // a'b becomes 'a''b'.
        update.whereClause("JOB_ID = '" + String.valueOf(theJob.getJobId()).replace("'", "''") + "'");

        Datastore.getDataStore("HIPTRADIE")
                 .executeNonQuery(0, update, theCallback);
    }

    /**
     * Emits one job on the jobs processor only. JobsListener and loading listeners are not told.
     */
    public void jobUpdated(TradieJobAssignment theJob) {

        List<TradieJobAssignment> theJobs = new ArrayList<>();
        theJobs.add(theJob);
        myJobsPublishProcessor.onNext(theJobs);
    }

    public long getTotalJobsCount() {
        return myTotalJobsCount.get();
    }

    public boolean isJobsLoading() {
        return myIsJobsLoading;
    }

    public void addJobListener(final JobsListener theListener)
    {
        synchronized (myJobsListeners) {
            myJobsListeners.add(theListener);
        }
    }

    /**
     * share() lets several subscribers use one upstream subscription. PublishProcessor does not
     * replay, so a subscriber only sees batches emitted after it subscribes.
     */
    public Flowable<List<TradieJobAssignment>> getJobsReceivedFlowable() {
        return myJobsPublishProcessor.share();
    }

    public Flowable<List<TradieJobAssignment>> getDeclinedJobsFlowable() {
        return myDeclinedJobsPublishProcessor.share();
    }

    public void removeJobListener(final JobsListener theListener)
    {
        synchronized (myJobsListeners) {
            myJobsListeners.remove(theListener);
        }
    }

    /**
     * Not synchronized, unlike the job listeners. The notify methods that read this list run on
     * the main thread.
     */
    public void addJobLoaderListener(final JobsLoadingListener theListener) {
        myJobsLoadingListeners.add(theListener);
    }

    public void removeJobLoaderListener(final JobsLoadingListener theListener) {
        myJobsLoadingListeners.remove(theListener);
    }

    /**
     * Loads INVITED jobs in the FUTURE direction and flags the run as a push. Success analytics
     * then use the NOTIFICATIONS context and the "From Push" label.
     */
    public void refreshJobsFromPush() {
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_FILTER_BY, JobFilter.INVITED.ordinal());
        bundle.putInt(ARG_LOAD_DIRECTION, JobLoadDirection.FUTURE.ordinal());
        bundle.putBoolean(ARG_PUSH_NOTIFICATION, true);

        Message message = myUpdateHandler.obtainMessage();
        message.setData(bundle);
        message.sendToTarget();
    }

    /**
     * Notify the listeners.  The job listeners are done in the UI thread
     */
    private void notifyListeners(final List<TradieJobAssignment> theJobAssignments)
    {
        // Iterates over a copy, so a listener may add or remove listeners during its callback
        // without a ConcurrentModificationException.
        List<JobsListener> myListeners = new ArrayList<>(myJobsListeners);

        for (final JobsListener theJobListener : myListeners)
        {
            theJobListener.onJobUpdatesReceived(theJobAssignments);
        }
    }

    private void notifyJobLoadStartListeners() {
        // Copies for the same reason as notifyListeners, and the same holds for the three notify
        // methods below.
        for (JobsLoadingListener listener : new ArrayList<>(myJobsLoadingListeners)) {
            listener.onJobsStartLoad();
        }
    }

    private void notifyJobsFailedToLoad(final Throwable theThrowable, final JobFilter theJobFilter) {
        for (JobsLoadingListener listener : new ArrayList<>(myJobsLoadingListeners)) {
            listener.onJobsFailedToLoad(theThrowable, theJobFilter);
        }
    }

    private void notifyJobLoadCompleteWithChangesListeners(final JobFilter theJobFilter) {
        for (JobsLoadingListener listener : new ArrayList<>(myJobsLoadingListeners)) {
            listener.onJobsCompleteLoadWithChanges(theJobFilter);
        }
    }

    private void notifyJobLoadCompleteWithoutChangesListeners(final JobFilter theJobFilter) {
        for (JobsLoadingListener listener : new ArrayList<>(myJobsLoadingListeners)) {
            listener.onJobsCompleteLoadWithoutChanges(theJobFilter);
        }
    }

    /**
     * Takes a Bundle, reports a Throwable as progress to failure listeners, and returns the loaded
     * assignments, or null on failure.
     */
    private class JobUpdater extends AsyncTask<Bundle, Throwable, List<TradieJobAssignment>> {

        /**
         * Set in doInBackground and read by onProgressUpdate and onPostExecute on the main thread.
         */
        private JobFilter myFilterBy;

        @Override
        protected void onPreExecute() {
            myIsJobsLoading = true;
            notifyJobLoadStartListeners();
        }

        @Override
        protected void onProgressUpdate(Throwable... throwables) {
            // doInBackground passes one throwable per publishProgress call, so only the first
            // element is used.
            notifyJobsFailedToLoad(throwables != null ? throwables[0] : null,
                    myFilterBy);
        }

        @Override
        protected List<TradieJobAssignment> doInBackground(Bundle... params) {
            // The Bundle sent by myUpdateHandler.handleMessage.
            Bundle args = params[0];

            myFilterBy = JobFilter.values()[args.getInt(ARG_FILTER_BY)];
            JobLoadDirection loadDirection = JobLoadDirection.values()[args.getInt(ARG_LOAD_DIRECTION)];

            Datastore dataStore = Datastore.getDataStore("HIPTRADIE");

            EventBuilder eventBuilder = ApplicationRegistry.getAppContext().getAppServicesComponent().getEventBuilder();

            // A modifiedSinceDate of 0 means no stored job was found for the filter.
            // invitationSinceOrLastDateTimeStamp stays -1 unless this is a PAST load.
            long modifiedSinceDate = 0;
            long invitationSinceOrLastDateTimeStamp = -1;

            try {

                if (myFilterBy == null) {
                    myFilterBy = JobFilter.NO_FILTER; // The user wants a refresh of all jobs in the system
                }

                ApiService theJobsRequest = null;

                // Default to FUTURE calls if required
                if (loadDirection == null || loadDirection == JobLoadDirection.FUTURE) {
                    // Get The most recent job for this filter in the database

                    TradieJobAssignment theJob = getMostRecentJobByFilter(dataStore, myFilterBy);

                    if (theJob != null) {
                        // The request starts one second after the newest stored job's modification
                        // time; for example, a stored time of 1,000,000 ms becomes 1,001,000 ms.
                        modifiedSinceDate = theJob.getModifiedDate().getTimeInMillis() + 1000;
                    }

                    theJobsRequest = TradieApiServices.getJobsByModifiedTimestamp(modifiedSinceDate, -1L, myFilterBy);

                }
                else {
                    // Reads the value saved by the previous PAST load for this filter. It is -1 if
                    // none was saved, and 0 if that load reported no older jobs left.
                    invitationSinceOrLastDateTimeStamp = SharedPrefereneceMgr.getLongValue(myFilterBy.getPrefNameOldestInvitationTimestamp(), -1);

                    theJobsRequest = TradieApiServices.getHistoryJobsByInvitationTimestamp(0L, invitationSinceOrLastDateTimeStamp, myFilterBy);
                }

                // The failure callback passes the throwable to publishProgress, so loading
                // listeners hear about it on the main thread.
                theJobsRequest.setFailedListener(new ApiService.ApiFailedResponse() {

                    @Override
                    public void onFailure(Throwable t) {
                        publishProgress(t);

                        Log.e(MessageMgr.class.getSimpleName(), "Failed to get messages from the server [" + t + "]");

                    }
                });


                // Runs the request synchronously on this background thread. IOException and
                // HttpException are handled by the catch below.
                ModelBase<DeserialisedJobs> theResponse = theJobsRequest.execute();

                DeserialisedJobs theJobs = theResponse.getData();

                if (theResponse.wasSuccessful())
                {
                    // Store the invitation date
                    storeOldestInvitationTimestampIfRequired(myFilterBy, loadDirection, theJobs);

                    // Persist and cache the number of jobs behind as returned by the server.
                    int pastJobCount = theJobs.getJobsNotInResponseCount();

                    // A nonzero count on a FUTURE load is reported as a non-fatal error, and the
                    // count is still stored below.
                    if (loadDirection == JobLoadDirection.FUTURE && pastJobCount != 0) {
                        ErrorReportingMgr.logNonFatalError(new IllegalArgumentException("more_count on a FUTURE job update was more than 0: " + pastJobCount
                                                                                            + ", filter: " + myFilterBy));
                    }

                    // Saved so the constructor can restore the count after the app restarts.
                    TradieSharedPreferenceMgr.setJobFilterMoreCount(myFilterBy, pastJobCount);

                    // Make sure the job count is in sync with the persisted
                    // value so we don't race on updating it
                    myJobsUnloadedCount.put(myFilterBy, pastJobCount);
                }

                // Record the success of the calls if required
                // Only do this for future calls
                if (loadDirection == JobLoadDirection.FUTURE)
                {
                    // Analytics are sent only for FUTURE loads: one failure event for a failed
                    // response, or success events otherwise.
                    if (!theResponse.wasSuccessful())
                    {
                        // Copied into effectively final locals because the lambda cannot capture
                        // the reassigned modifiedSinceDate.
                        long modifiedSince = modifiedSinceDate;
                        long invitationSince = invitationSinceOrLastDateTimeStamp;

                        // Log a failure
                        runOnMainThread(() ->
                            EventBuilderExtensionsKt.trackItem(
                                    eventBuilder,
                                    EventCategoryImpl.LEAD_MANAGEMENT,
                                    EventActionImpl.REQUEST_GET_JOBS,
                                    "Failed Response from Server",
                                    new GetJobsContext(modifiedSince,
                                                       invitationSince,
                                                       myFilterBy.toString()),
                                    new PlatformFeatureContext()
                                        .addValues(EventPlatformContext.LEAD_INVITATION.toString(),
                                                   EventPlatformContext.INVITES.toString())
                            )
                        );
                    }
                    else {
                        // This one context is shared by every success event from this response.
                        GetJobsContext jobsContext = new GetJobsContext(modifiedSinceDate,
                                                                        invitationSinceOrLastDateTimeStamp,
                                                                        myFilterBy.toString());
                        // Only refreshJobsFromPush sets this flag, so other requests fall back to
                        // false.
                        boolean isPushNotification = args.getBoolean(ARG_PUSH_NOTIFICATION,
                                                                     false);
                        PlatformFeatureContext platformFeatureContext;

                        if (isPushNotification) {
                            platformFeatureContext = new PlatformFeatureContext()
                                .addValues(EventPlatformContext.LEAD_INVITATION.toString(),
                                           EventPlatformContext.NOTIFICATIONS.toString());
                        } else {
                            platformFeatureContext = new PlatformFeatureContext()
                                .addValues(EventPlatformContext.LEAD_INVITATION.toString(),
                                           EventPlatformContext.INVITES.toString());
                        }

                        // No jobs returned, but still record the success for analytics
                        if (theJobs.getJobAssignments().isEmpty()) {
                            runOnMainThread(() ->
                                EventBuilderExtensionsKt.trackItem(
                                        eventBuilder,
                                        EventCategoryImpl.LEAD_MANAGEMENT,
                                        EventActionImpl.REQUEST_GET_JOBS,
                                        "Successful Server Response - No Jobs",
                                        jobsContext,
                                        platformFeatureContext
                                )
                            );
                        } else {
                            // Posts one event per returned assignment; for example, three
                            // assignments post three separate events.
                            for (TradieJobAssignment jobAssignment : theJobs.getJobAssignments()) {
                                String action = isPushNotification
                                    ? "Successful Server Response From Push"
                                    : "Successful Server Response";

                                runOnMainThread(() ->

                                    EventBuilderExtensionsKt.trackItem(
                                        eventBuilder,
                                        EventCategoryImpl.LEAD_MANAGEMENT,
                                        EventActionImpl.REQUEST_GET_JOBS,
                                        action,
                                        new TradieJobContext(jobAssignment),
                                        jobsContext,
                                        platformFeatureContext
                                    )
                                );
                            }
                        }
                    }

                }

                // Fill in the total jobs count

                try
                {
                    // Counts every row in JOB_ASSIGNMENTS regardless of the filter. A failure is
                    // only logged.
                    RowCountQuery allJobsInDatabase = new RowCountQuery("JOB_ASSIGNMENTS");

                    long jobCount = (Long) dataStore.executeAggregateQuery(allJobsInDatabase);

                    myTotalJobsCount.set(jobCount);
                } catch (DatabaseException e) {
                    Log.e(JobsMgr.class.getSimpleName(), "Failed to get total jobs count when refreshing jobs list [" + e + "]");
                }

                // Remove any declined, closed or hired jobs from the database
                handleDeclinedClosedAndHiredJobs(dataStore);

                // When the response has no data object, control falls through to return null,
                // which onPostExecute treats as a load without changes.
                if (theJobs != null)
                {
                    return theJobs.getJobAssignments();
                }
            } catch (IOException | HttpException e) {

                // Tells the failure listeners, logs the error and posts a failure event. The
                // method then returns null, so completion is also reported as without changes.
                publishProgress(e);

                Log.e(JobsMgr.class.getSimpleName(), "Failed update the jobs during the call to the server. [" + e + "]");

                long modifiedSince = modifiedSinceDate;
                long invitationSince = invitationSinceOrLastDateTimeStamp;

                runOnMainThread(() ->

                    EventBuilderExtensionsKt.trackItem(
                        eventBuilder,
                        EventCategoryImpl.LEAD_MANAGEMENT,
                        EventActionImpl.REQUEST_GET_JOBS,
                        "Failed Response from Server",
                        new GetJobsContext(modifiedSince,
                                           invitationSince,
                                           myFilterBy.toString()),
                        new PlatformFeatureContext()
                            .addValues(EventPlatformContext.LEAD_INVITATION.toString(),
                                       EventPlatformContext.INVITES.toString())
                    )
                );
            } catch (DatabaseException e) {
                // Reached when a database read fails, for example in getMostRecentJobByFilter.
                // Handling matches the network case, and the error is also sent to error
                // reporting.
                publishProgress(e);

                Log.e(JobsMgr.class.getSimpleName(), "Failed to get job from database togenerate oldest and newest timestampts [" + e + "]");
                ErrorReportingMgr.logNonFatalError(new DatabaseException("Failed to get job from database togenerate oldest and newest timestampts", e));

                long modifiedSince = modifiedSinceDate;
                long invitationSince = invitationSinceOrLastDateTimeStamp;

                runOnMainThread(() ->
                    EventBuilderExtensionsKt.trackItem(
                        eventBuilder,
                        EventCategoryImpl.LEAD_MANAGEMENT,
                        EventActionImpl.REQUEST_GET_JOBS,
                        "Failed Response from Server",
                        new GetJobsContext(modifiedSince,
                                           invitationSince,
                                           myFilterBy.toString()),
                        new PlatformFeatureContext()
                            .addValues(EventPlatformContext.LEAD_INVITATION.toString(),
                                       EventPlatformContext.INVITES.toString())
                    )
                );
            }

            return null;
        }

        @Override
        protected void onPostExecute(List<TradieJobAssignment> theJobAssignments) {

            // Cleared before any listener runs, so listeners see loading as finished.
            myIsJobsLoading = false;

            // A null result, meaning a failure or no data, and an empty result both end here.
            if (theJobAssignments == null || theJobAssignments.isEmpty()) {
                notifyJobLoadCompleteWithoutChangesListeners(myFilterBy);
                return;
            }

            // Notify the listeners via RxJava2
            myJobsPublishProcessor.onNext(theJobAssignments);
            // Order: the processor emits first, then JobsListeners run, then the
            // completion-with-changes callback.
            notifyListeners(theJobAssignments);
            notifyJobLoadCompleteWithChangesListeners(myFilterBy);
        }

        /**
         * Takes the filter's own query, sorts it by MODIFIED_DATE newest first and limits it to
         * one row. Returns null when no row matches.
         */
        private TradieJobAssignment getMostRecentJobByFilter(final Datastore theDataStore, JobFilter theFilter) throws DatabaseException
        {
            Query dbQuery = theFilter.getDatabaseQuery();

            dbQuery.orderBy("MODIFIED_DATE DESC");
            dbQuery.limit(1);

            TradieJobAssignment[] jobAssignments = theDataStore.executeQuery(dbQuery, TradieJobAssignment.class);

            if (jobAssignments != null && jobAssignments.length > 0)
            {
                return jobAssignments[0];
            }

            return null;
        }

        /**
         * Posts to the main looper, so the event tracking runs on the main thread.
         */
        private void runOnMainThread(final Runnable theMethod) {
            mainThreadHandler.post(theMethod);
        }
    }

    /**
     * Acts only on PAST loads. If the server reports no older jobs, 0 is saved. Otherwise the
     * earliest invitation time among the returned jobs is saved. If the count is nonzero but no
     * jobs came back, nothing is saved and the next PAST load reuses the same timestamp.
     */
    private void storeOldestInvitationTimestampIfRequired(JobFilter theFilterBy, JobLoadDirection theLoadDirection, DeserialisedJobs theJobs)
    {
        // Store the invitation date so they can be fetched using the right parameters
        if (theLoadDirection != null && theLoadDirection == JobLoadDirection.PAST)
        {
            if (theJobs.getJobsNotInResponseCount() == 0)
            {
                SharedPrefereneceMgr.setLongValue(theFilterBy.getPrefNameOldestInvitationTimestamp(), 0l);
            }
            else if (!theJobs.getJobAssignments().isEmpty())
            {
                // Starts from the current time and takes the minimum; for example, jobs invited at
                // 500 and 300 save 300.
                long invitationDateTime = System.currentTimeMillis();

                for (TradieJobAssignment job : theJobs.getJobAssignments())
                {
                    long jobInvitationTime = job.getInvitationDate().getTimeInMillis();

                    if (jobInvitationTime < invitationDateTime)
                    {
                        invitationDateTime = jobInvitationTime;
                    }
                }

                SharedPrefereneceMgr.setLongValue(theFilterBy.getPrefNameOldestInvitationTimestamp(), invitationDateTime);
            }
        }
    }

    /**
     * Asks the server for assignments declined, closed or hired since the last successful call,
     * deletes them locally and emits them. Errors are only logged, so the job load that called
     * this still returns its result.
     */
    private void handleDeclinedClosedAndHiredJobs(final Datastore theDataStore) {
        try {
            ModelBase<DeserialisedSlimJobAssignments> modelObj = TradieApiServices.getDeclinedClosedAndHiredJobs(
                    TradieSharedPreferenceMgr.getDeclinedJobsLastCallTimestamp())
                    .setFailedListener(new ApiService.ApiFailedResponse() {
                        @Override
                        public void onFailure(Throwable t) {
                            Log.e(MessageMgr.class.getSimpleName(), "Failed to get declined messages from the server [" + t + "]");
                        }
                    })
                    .execute();

            if (modelObj != null && modelObj.wasSuccessful()) {
                //delete jobs returned in response
                TradieSharedPreferenceMgr.setDeclinedJobsLastCallTimestamp(modelObj.getTimeStamp());

                DeserialisedSlimJobAssignments deserialisedJobAssignments = modelObj.getData();

                if (deserialisedJobAssignments != null
                    && deserialisedJobAssignments.getJobAssignments() != null
                    && !deserialisedJobAssignments.getJobAssignments().isEmpty()) {

                    // Builds an IN list; for example, ids 4 and 9 give "JOB_ASSIGNMENT_ID IN
                    // (4,9)". The list was checked to be non-empty, so there is always a trailing
                    // comma to drop.
                    StringBuilder jobAssignmentIds = new StringBuilder();
                    jobAssignmentIds.append("JOB_ASSIGNMENT_ID IN (");
                    for (TradieJobAssignment jobAssignment : deserialisedJobAssignments.getJobAssignments()) {
                        jobAssignmentIds.append(jobAssignment.getAssignmentId()).append(",");
                    }
                    //Remove last comma
                    jobAssignmentIds.setLength(jobAssignmentIds.length() - 1);
                    jobAssignmentIds.append(")");

                    Delete theDelete = new Delete("JOB_ASSIGNMENTS");
                    theDelete.whereClause(jobAssignmentIds.toString());
                    // Runs the delete synchronously on the calling background thread.
                    theDataStore.executeNonQuery(theDelete);

                    // Emits the same list that was just deleted.
                    myDeclinedJobsPublishProcessor.onNext(deserialisedJobAssignments.getJobAssignments());
                }
            }
        } catch (IOException | HttpException e) {
                Log.e(JobsMgr.class.getSimpleName(), "Failed delete the jobs during the call to the server. [" + e + "]");
        } catch (DatabaseException e) {
                Log.e(JobsMgr.class.getSimpleName(), "Failed to delete jobs from database [" + e + "]");
                ErrorReportingMgr.logNonFatalError(new DatabaseException("Failed to delete jobs from database", e));

        }
    }

    /**
     * Runs the queued tasks one at a time on the AsyncTask thread pool. When the active
     * task has been running for longer than MAX_RUNNING_TIME, the next task is started
     * without waiting for it.
     */
    private static class PrivateSerialExecutor implements Executor {

        /**
         * Tasks waiting to start, oldest first. myActive is the task started most recently, or
         * null when none has been started since the queue emptied.
         */
        final ArrayDeque<Task> myTasks = new ArrayDeque<>();
        Task myActive;
        /**
         * 75 seconds, in milliseconds.
         */
        final long MAX_RUNNING_TIME = 75 * 1000;

        @Override
        public synchronized void execute(final Runnable theRunnable) {

            // Every task is queued first. It starts either now or when the active task finishes.
            myTasks.offer(new Task(theRunnable));

            // If there's no active task then schedule the next one

            Task currentTask = myActive;

            // First task to run
            boolean shouldStartNextTask = (myActive == null);

            // Example: the active task started 80 s ago and is RUNNING, so 80,000 > 75,000 and the
            // new task starts now alongside it. If it started 10 s ago, or is still PENDING in the
            // pool, the new task waits.
            long currentTaskRuntime = 0;

            // Existing task and it's taking too long
            // We can only take action when there's an active Task
            if (currentTask != null && currentTask.myState == AsyncTask.Status.RUNNING) {
                currentTaskRuntime = System.currentTimeMillis() - myActive.myStartTime;
                shouldStartNextTask = (currentTaskRuntime > MAX_RUNNING_TIME);
            }

            if (shouldStartNextTask) {
                // The overrunning task still calls scheduleNext in its finally block when it ends,
                // which starts another queued task if one exists.
                myActive = null;
                scheduleNext();
            }
        }

        /**
         * Takes the head of the queue. When the queue is empty, myActive becomes null, so the next
         * execute call starts its task at once.
         */
        protected synchronized void scheduleNext() {
            if ((myActive = myTasks.poll()) != null) {
                Task tasksActive = myActive;
                // Runs on AsyncTask's shared thread pool, which decides when the task actually
                // gets a thread.
                AsyncTask.THREAD_POOL_EXECUTOR.execute(tasksActive);
            }
        }

        class Task implements Runnable {

            Runnable myRunnable;
            long     myStartTime;
            /**
             * Starts as PENDING, and run() moves it to RUNNING and then FINISHED. execute() reads
             * it to apply the time limit.
             */
            AsyncTask.Status myState = AsyncTask.Status.PENDING;

            public Task(final Runnable theRunnable) {
                myRunnable = theRunnable;
            }

            @Override
            public void run() {
                try {
                    // The start time is set before the state becomes RUNNING, so execute sees a
                    // valid start time once it sees RUNNING.
                    myStartTime = System.currentTimeMillis();
                    myState = AsyncTask.Status.RUNNING;
                    myRunnable.run();
                }
                finally {
                    myState = AsyncTask.Status.FINISHED;
                    // In finally, so the next queued task starts even if the wrapped runnable
                    // throws.
                    scheduleNext();
                }
            }
        }
    }
}
