/*
 * Handles a lead-invitation push message carrying a job id, a job assignment id and a notification
 * id. processLeadReceived drives the flow. It sends tracking events and records the invite in the
 * NEW_JOB_INVITES table. It asks the jobs manager to refresh when a registered user is signed in,
 * and posts a notification only while the app is in the background. Tracking chains further work:
 * once the local JOB_ASSIGNMENTS lookup succeeds, trackJobReceived registers listeners on the jobs
 * manager, so the outcome of a later job load becomes more events. Both database steps use the
 * HIPTRADIE store and report failures as non-fatal errors instead of throwing.
 */
package com.mitetro.tradie.android.services.push

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import com.mitetro.client.tracking.EventTracking.EventBuilder
import com.mitetro.client.tracking.EventTracking.EventContext
import com.mitetro.common.android.EventTracking.trackItem
import com.mitetro.common.android.HipApplication
import com.mitetro.common.android.accounts.UserAccountMgr
import com.mitetro.common.android.services.ErrorReportingMgr
import com.mitetro.common.android.track.EventActionImpl
import com.mitetro.common.android.track.EventCategoryImpl
import com.mitetro.common.android.track.EventPlatformContext
import com.mitetro.common.android.track.context.JobContext
import com.mitetro.common.android.track.context.PlatformFeatureContext
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.pojo.JobFilter
import com.mitetro.tradie.android.pojo.PushNotificationJob
import com.mitetro.tradie.android.pojo.TradieJobAssignment
import com.mitetro.tradie.android.services.JobsMgr
import com.mitetro.tradie.android.services.TradieGcmService
import com.mitetro.tradie.android.track.TradieEventAction
import com.mitetro.tradie.android.ui.SettingsActivity
import com.mitetro.tradie.android.utils.NotificationUtils
import com.stonecraft.datastore.Datastore
import com.stonecraft.datastore.OnQueryComplete
import com.stonecraft.datastore.exceptions.DatabaseException
import com.stonecraft.datastore.interaction.Insert
import com.stonecraft.datastore.interaction.Query
import com.stonecraft.datastore.interfaces.OnNonQueryComplete
import java.util.Calendar

class LeadReceivedProcessor {
    companion object {
        /**
         * Entry point for one push. The context's application context must be a HipApplication,
         * since both the tracking and the foreground check cast to it.
         */
        fun processLeadReceived(context: Context, data: Bundle) {
            // Missing keys become empty strings, so later steps check the two ids with
            // TextUtils.isEmpty before touching the database, building a JobContext or posting the
            // notification.
            val leadId = data.getString("job_id") ?: ""
            val assignmentId = data.getString("job_assignment_id") ?: ""
            val notificationId = data.getString("notification_id") ?: ""
            Log.d("TESTInvite","Lead received $leadId - $assignmentId")

            //Tracking
            trackLeadReceived(context, leadId, assignmentId, notificationId)

            //Record lead in the NEW_JOB_INVITES table
            recordLeadReceived(leadId, assignmentId)

            val userMgr = UserAccountMgr.getInstance()
            // Refreshing needs both a signed-in user and a registered account; otherwise the
            // invite is only tracked and recorded.
            if (userMgr.isUserLoggedIn && userMgr.hasRegisteredAccount(context)) {
                //Refresh Jobs
                JobsMgr.getInstance().refreshJobsFromPush()
            }

            //Show notification if app is in background
            if (!(context.applicationContext as HipApplication).isInForeground && !TextUtils.isEmpty(
                    leadId
                ) && !TextUtils.isEmpty(
                    assignmentId
                )
            ) {
                val messageText = data.getString("message")
                val title: String
                // A missing or empty title falls back to the lead-invite string resource.
                title = if (TextUtils.isEmpty(data.getString("title"))) {
                    context.getString(R.string.hipages_lead_invite)
                } else {
                    data.getString("title") ?: ""
                }
                context.getSharedPreferences(
                    SettingsActivity.SETTINGS_SHARED_PREFERENCES_FILE_NAME,
                    Context.MODE_MULTI_PROCESS
                )
                NotificationUtils.sendLeadNotification(
                    context,
                    title,
                    messageText,
                    leadId,
                    assignmentId
                )
            }
        }

        private fun trackLeadReceived(
            context: Context,
            leadId: String,
            assignmentId: String,
            notificationId: String
        ) {
            // The invite event at the end of this method is always sent. When both ids are present
            // and the lookup succeeds, a second event carries the job status.
            val eventBuilder: EventBuilder = (context.applicationContext as HipApplication).appServicesComponent.eventBuilder
            val platform = PlatformFeatureContext().addValues(EventPlatformContext.LEAD_INVITATION.toString(), EventPlatformContext.NOTIFICATION.toString())
            val contextValues: Array<EventContext>

            if(!TextUtils.isEmpty(leadId) && !TextUtils.isEmpty(assignmentId)) {
                //Track if the notification was for a lead that is on the device
                contextValues = arrayOf(
                    platform, //Context that this job had received this via a push notification
                    JobContext(leadId, assignmentId)
                )
                // Single quotes are doubled before the ids go inside the quoted SQL literals, so
                // an id ab'c becomes 'ab''c' and stays one value.
                val whereClause = "JOB_ID = '" + leadId.replace("'", "''") + "' and JOB_ASSIGNMENT_ID = '" + assignmentId.replace("'", "''") + "'"
                val query = Query("JOB_ASSIGNMENTS").whereClause(whereClause)

                Datastore.getDataStore("HIPTRADIE").executeQuery(0, query, object : OnQueryComplete<TradieJobAssignment> {
                    override fun onQueryComplete(queryId: Int, resultSet: Array<TradieJobAssignment>) {
                        // The first matching row's status number is reported as a double. With no
                        // row on the device the value is VALUE_NOT_SET, which separates invites
                        // for jobs the device lacks from those it has.
                        val leadStatus = if (resultSet.size > 0) resultSet[0].assignmentStatus.statusInt.toDouble() else EventBuilder.VALUE_NOT_SET
                        eventBuilder.trackItem(EventCategoryImpl.LEAD_MANAGEMENT, EventActionImpl.INVITE_PUSH_NOTIFICATION, "Received Invite Push Notification", "Job Status", leadStatus, *contextValues)
                        // Watching for the job starts only after the lookup succeeds; a failed
                        // lookup logs and never registers the listeners.
                        trackJobReceived(context, leadId, assignmentId)
                    }

                    override fun onQueryFailed(queryId: Int, exception: DatabaseException) {
                        ErrorReportingMgr.logNonFatalError("failed to check if a job is already on the device when a lead was received in a push notification", exception)
                    }
                })
            }else{
                contextValues = arrayOf(
                    platform //Context that this job had received this via a push notification
                )
            }

            //Track regardless if the lead is there or not
            eventBuilder.trackItem(EventCategoryImpl.LEAD_MANAGEMENT, TradieEventAction.LEAD_INVITE, "Received Invite Notification", notificationId, 0.0, *contextValues)
        }

        /**
         * Registers two one-shot listeners on the jobs manager to report whether the pushed job
         * arrived. Each removes itself on its first relevant callback, so only the next load and
         * the next update batch are observed.
         */
        private fun trackJobReceived(context: Context, leadId: String, assignmentId: String?) {
            val jobsMgr = JobsMgr.getInstance()
            val contextValues = JobContext(leadId, assignmentId)
            val eventBuilder: EventBuilder = (context.applicationContext as HipApplication).appServicesComponent.eventBuilder

            //See if the job came in
            jobsMgr.addJobLoaderListener(object : JobsMgr.JobsLoadingListener {
                override fun onJobsStartLoad() {}
                // A failed load is the only loader outcome that is tracked. Successful loads just
                // remove the listener, leaving the verdict to the jobs listener below.
                override fun onJobsFailedToLoad(throwable: Throwable, filter: JobFilter) {
                    //Once the job failed to load, unregister the listener
                    jobsMgr.removeJobLoaderListener(this)
                    eventBuilder.trackItem(EventCategoryImpl.LEAD_MANAGEMENT, EventActionImpl.INVITE_PUSH_NOTIFICATION, "Job Not Received From Push Notification due to error", throwable.toString(), EventBuilder.VALUE_NOT_SET, *arrayOf(contextValues, PlatformFeatureContext().addValues("Lead Invitation", "Notifications")))
                }

                override fun onJobsCompleteLoadWithChanges(filter: JobFilter) {
                    //Once the job completed, unregister the listener
                    jobsMgr.removeJobLoaderListener(this)
                }

                override fun onJobsCompleteLoadWithoutChanges(filter: JobFilter) {
                    //Once the job completed, unregister the listener
                    jobsMgr.removeJobLoaderListener(this)
                }
            })

            //See if the requested job was loaded to the device
            jobsMgr.addJobListener(object : JobsMgr.JobsListener {
                // Only the first update batch after registration is checked, so a job arriving in
                // a later batch is reported as not received.
                override fun onJobUpdatesReceived(updates: List<TradieJobAssignment>) {
                    var isUpdated = false
                    //Once an update is received, unregister the listener
                    jobsMgr.removeJobListener(this)
                    for (lead in updates) {
                        // Matching uses the job id alone; the assignment id only travels in the
                        // event context. Each matching entry sends its own event.
                        if (lead.jobId == leadId) {
                            val leadStatus = lead.assignmentStatus.statusInt.toDouble()
                            eventBuilder.trackItem(EventCategoryImpl.LEAD_MANAGEMENT, EventActionImpl.INVITE_PUSH_NOTIFICATION, "Job Received From Push Notification", "Job Status", leadStatus, *arrayOf(contextValues, PlatformFeatureContext().addValues("Lead Invitation", "Notifications")))

                            //Mark that the job was received and identified in the response
                            isUpdated = true
                        }
                    }
                    // One not-received event is sent when no entry in the batch carried the job
                    // id, and that includes an empty batch.
                    if (!isUpdated) {
                        eventBuilder.trackItem(EventCategoryImpl.LEAD_MANAGEMENT, EventActionImpl.INVITE_PUSH_NOTIFICATION, "Job Not Received From Push Notification", *arrayOf(contextValues, PlatformFeatureContext().addValues("Lead Invitation", "Notifications")))
                    }
                }
            })
        }

        /**
         * Stamps the invite with the current time and writes it only when both ids are present.
         */
        private fun recordLeadReceived(leadId: String, assignmentId: String) {
            if (!TextUtils.isEmpty(leadId) && !TextUtils.isEmpty(assignmentId)) {
                val job = PushNotificationJob(leadId, assignmentId, Calendar.getInstance())
                // Uses the same quote doubling as the lookup. The clause matches a row for this
                // exact id pair and is handed to executeAddOrUpdate together with the insert.
                val whereClause = "JOB_ID = '" + leadId.replace("'", "''") + "'" + " AND " + "JOB_ASSIGNMENT_ID = '" + assignmentId.replace("'", "''") + "'"
                val insertJob = Insert<PushNotificationJob>("NEW_JOB_INVITES", job)
                Datastore.getDataStore("HIPTRADIE").executeAddOrUpdate(0, whereClause, insertJob, object : OnNonQueryComplete {
                    override fun onNonQueryComplete(queryId: Int, rowsAffected: Int) {
                        //no-op
                    }

                    override fun onNonQueryFailed(queryId: Int, exception: DatabaseException) {
                        ErrorReportingMgr.logNonFatalError(
                            "Failed to record new lead  received in " + TradieGcmService::class.java.simpleName, exception)
                    }
                })
            }
        }
    }
}
