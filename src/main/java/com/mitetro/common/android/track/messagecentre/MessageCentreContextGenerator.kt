/*
 * Keeps the job, messages and account contexts that message centre tracking attaches to events,
 * plus a fixed Optimizely text context. Each update method replaces one property from its source
 * data and returns the generator, so calls can be chained before reading allContexts.
 */
package com.mitetro.common.android.track.messagecentre

import com.mitetro.client.tracking.EventTracking.EventContext
import com.mitetro.common.android.EventTracking.filterNotNullEventContexts
import com.mitetro.common.android.accounts.UserAccountMgr
import com.mitetro.common.android.pojo.JobAssignment
import com.mitetro.common.android.track.context.AccountContext
import com.mitetro.common.android.track.context.JobContext
import com.mitetro.common.android.track.context.MessagesContext
import com.mitetro.common.android.track.context.OptimizelyTextContext

interface MessageCentreContextGenerator {

  var jobContext: JobContext?
  var messagesContext: MessagesContext?
  var accountContext: AccountContext?

  val optimizelyTextContext: OptimizelyTextContext

  /**
   * Rebuilt on every read, so it reflects whatever the update methods last stored, with the
   * Optimizely context passed first.
   */
  val allContexts: Array<EventContext>
    get() = filterNotNullEventContexts(
        optimizelyTextContext, jobContext, messagesContext, accountContext
    )

  fun updateJobContext(jobAssignment: JobAssignment) = apply {
    jobContext = JobContext(jobAssignment)
  }

  fun updateMessageContext(jobAssignment: JobAssignment, messagesRead: Int) = apply {
    messagesContext = MessagesContext(
        jobAssignment.siteId, jobAssignment.consumerId, messagesRead
    )
  }

  fun updateAccountContext(userAccountMgr: UserAccountMgr) = apply {
    accountContext =  userAccountMgr.user.let { user ->
      AccountContext(user.accountId, user.accountType)
    }
  }
}
