/*
 * Implements the tradie message-centre context generator by forwarding everything to a common
 * MessageCentreContextGeneratorImpl. That delegate is built from the Android context and the
 * TradiePermissions.ENABLE_MC_SEND_BIRD value. Every property getter and setter, and each update
 * call, passes straight through, so all context state lives in the delegate and this class holds
 * none of its own.
 */
package com.mitetro.tradie.android.track

import android.content.Context
import com.mitetro.client.tracking.EventTracking.EventContext
import com.mitetro.common.android.accounts.UserAccountMgr
import com.mitetro.common.android.pojo.JobAssignment
import com.mitetro.common.android.track.context.AccountContext
import com.mitetro.common.android.track.context.JobContext
import com.mitetro.common.android.track.context.MessagesContext
import com.mitetro.common.android.track.context.OptimizelyTextContext
import com.mitetro.common.android.track.messagecentre.MessageCentreContextGenerator
import com.mitetro.common.android.track.messagecentre.MessageCentreContextGeneratorImpl
import com.mitetro.tradie.android.permissions.TradiePermissions

class TradieMessageCentreContextGeneratorImpl(context: Context) : MessageCentreContextGenerator,
    TradieMessageCentreContextGenerator {

    /**
     * This is the sole owner of the account, job and message contexts. Values set through this
     * wrapper are read back from the same object.
     */
    private val delegate =
        MessageCentreContextGeneratorImpl(context, TradiePermissions.ENABLE_MC_SEND_BIRD)

    override var accountContext: AccountContext?
        get() = delegate.accountContext
        set(context) {
            delegate.accountContext = context
        }

    /**
     * Read fresh from the delegate on every access, so it reflects whatever contexts the delegate
     * holds at that moment.
     */
    override val allContexts: Array<EventContext>
        get() = delegate.allContexts

    override var jobContext: JobContext?
        get() = delegate.jobContext
        set(context) {
            delegate.jobContext = context
        }

    override var messagesContext: MessagesContext?
        get() = delegate.messagesContext
        set(context) {
            delegate.messagesContext = context
        }

    override val optimizelyTextContext: OptimizelyTextContext
        get() = delegate.optimizelyTextContext

    /**
     * Returns the delegate's own result, not this wrapper, so further calls chained on the
     * returned value go to the delegate directly.
     */
    override fun updateAccountContext(userAccountMgr: UserAccountMgr): MessageCentreContextGenerator {
        return delegate.updateAccountContext(userAccountMgr)
    }

    override fun updateJobContext(jobAssignment: JobAssignment): MessageCentreContextGenerator {
        return delegate.updateJobContext(jobAssignment)
    }

    /**
     * Passes both the job and the message count to the delegate unchanged; the count is not
     * checked here.
     */
    override fun updateMessageContext(
        jobAssignment: JobAssignment,
        messageCount: Int
    ): MessageCentreContextGenerator {
        return delegate.updateMessageContext(jobAssignment, messageCount)
    }
}
