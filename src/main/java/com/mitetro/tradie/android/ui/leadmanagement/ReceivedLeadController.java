/*
 * For each lead recorded from a push notification in the NEW_JOB_INVITES table, reports whether it
 * appears in the given assignments array and at which position, then clears that table. If JobsMgr
 * is still loading jobs, the work is deferred. A controller instance registers as a loading
 * listener and, once loading completes, removes itself and retries the static entry point, which
 * checks the loading state again. Otherwise the table is queried and each row is tracked through
 * the event builder.
 */
package com.mitetro.tradie.android.ui.leadmanagement;

import com.mitetro.client.tracking.EventTracking.EventBuilder;
import com.mitetro.common.android.EventTracking.EventBuilderExtensionsKt;
import com.mitetro.common.android.services.ErrorReportingMgr;
import com.mitetro.common.android.track.EventCategoryImpl;
import com.mitetro.common.android.track.context.JobContext;
import com.mitetro.common.android.track.context.PlatformFeatureContext;
import com.mitetro.tradie.android.pojo.JobFilter;
import com.mitetro.tradie.android.pojo.PushNotificationJob;
import com.mitetro.tradie.android.pojo.TradieJobAssignment;
import com.mitetro.tradie.android.services.JobsMgr;
import com.mitetro.tradie.android.track.TradieEventAction;
import com.stonecraft.datastore.Datastore;
import com.stonecraft.datastore.OnQueryComplete;
import com.stonecraft.datastore.exceptions.DatabaseException;
import com.stonecraft.datastore.interaction.Delete;
import com.stonecraft.datastore.interaction.Query;
import com.stonecraft.datastore.interfaces.OnNonQueryComplete;

import java.util.HashMap;
import java.util.Map;

public class ReceivedLeadController implements JobsMgr.JobsLoadingListener {

    /**
     * These are kept only so the deferred retry can call trackNotificationsToUiOrder with the same
     * arguments.
     */
    private TradieJobAssignment[] myAssignments;
    private Datastore myDatastore;
    private EventBuilder myEventBuilder;

    public ReceivedLeadController(Datastore ds, TradieJobAssignment[] assignments, EventBuilder eventBuilder) {
        myAssignments = assignments;
        myDatastore = ds;
        myEventBuilder = eventBuilder;
    }

    public static void trackNotificationsToUiOrder(final Datastore ds, final TradieJobAssignment[] assignments, final EventBuilder eventBuilder) {
        JobsMgr jobsMgr = JobsMgr.getInstance();
        if (jobsMgr.isJobsLoading())
        {
            jobsMgr.addJobLoaderListener(new ReceivedLeadController( ds, assignments, eventBuilder));
        } else {
            // A failed query does nothing, so the rows stay in the table for a later call.
            ds.executeQuery(0, new Query("NEW_JOB_INVITES"), new OnQueryComplete<PushNotificationJob>() {
                @Override
                public void onQueryComplete(int token, PushNotificationJob[] resultSet) {
                    cycleNewJobsAndTrackOnUiOrder(ds, resultSet, assignments, eventBuilder);
                }

                @Override
                public void onQueryFailed(int token, DatabaseException exp) {
                }
            });
        }
    }

    @Override
    public void onJobsCompleteLoadWithoutChanges(JobFilter jobFilter) {
        // Removing itself before retrying keeps a later load from running the tracking again, and
        // both completion callbacks behave the same.
        JobsMgr.getInstance().removeJobLoaderListener(this);
        trackNotificationsToUiOrder(myDatastore, myAssignments, myEventBuilder);
    }

    @Override
    public void onJobsCompleteLoadWithChanges(JobFilter jobFilter) {
        JobsMgr.getInstance().removeJobLoaderListener(this);
        trackNotificationsToUiOrder(myDatastore, myAssignments, myEventBuilder);
    }

    @Override
    public void onJobsStartLoad() {

    }

    @Override
    public void onJobsFailedToLoad(Throwable failureCause, JobFilter jobFilter) {

    }

    private static void cycleNewJobsAndTrackOnUiOrder(Datastore ds, PushNotificationJob[] pushNotificationJobs,
                                                      TradieJobAssignment[] assignments, EventBuilder eventBuilder) {

        // Maps each assignment id to its index in the array; for example, ids [A, B, C] give A→0,
        // B→1, C→2, and a repeated id keeps its last index.
        Map<String, Integer> positionMap = new HashMap<>();
        for (Integer index=0; index < assignments.length; index++) {
            positionMap.put(assignments[index].getAssignmentId(), index);
        }

        for (PushNotificationJob job : pushNotificationJobs) {
            String assignmentId = job.getAssignmentId();
            JobContext jobContext = new JobContext(job.getJobId(), job.getAssignmentId());

            // With the map above, a notification for C is tracked as "Lead Displayed" with
            // Position 2, while one for an id D not in the array is tracked as "Lead Not
            // Displayed".
            if (positionMap.containsKey(assignmentId)) {
                int position = positionMap.get(assignmentId);
                EventBuilderExtensionsKt.trackItem(eventBuilder, EventCategoryImpl.LEAD_MANAGEMENT, TradieEventAction.LEAD_UI_VALIDATION,"Lead Displayed", "Position", position, jobContext, new PlatformFeatureContext().addValues("Lead Invitation", "Notifications"));
            } else {
                EventBuilderExtensionsKt.trackItem(eventBuilder, EventCategoryImpl.LEAD_MANAGEMENT, TradieEventAction.LEAD_UI_VALIDATION,"Lead Not Displayed", jobContext, new PlatformFeatureContext().addValues("Lead Invitation", "Notifications"));
            }
        }

        // Deletes every row of NEW_JOB_INVITES after the loop so the same notifications aren't
        // tracked on the next call; a failed delete is only logged, which leaves the rows to be
        // tracked again.
        ds.executeNonQuery(0, new Delete("NEW_JOB_INVITES"), new OnNonQueryComplete() {
            @Override
            public void onNonQueryComplete(int token, int rowsAffected) {
            }

            @Override
            public void onNonQueryFailed(int token, DatabaseException exp) {
                ErrorReportingMgr.logNonFatalError("Failed to delete all push notification records in the data base", exp);
            }
        });
    }
}
