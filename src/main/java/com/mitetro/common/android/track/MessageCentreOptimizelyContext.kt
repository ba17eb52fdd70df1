package com.mitetro.common.android.track

import android.content.Context
import com.mitetro.common.android.checkPermissionHasFullAccess
import com.mitetro.common.android.permissions.PermissionNamer
import com.mitetro.common.android.track.context.OptimizelyTextContext

/**
 * The experiment context that tells which message centre the user sees: the new one while its
 * permission gives full access, else the old one.
 */
class MessageCentreOptimizelyContext private constructor(variation: String) :
        OptimizelyTextContext(EXPERIMENT_ID, variation, TEXT) {

    companion object {
        private const val EXPERIMENT_ID = "message_centre"
        private const val TEXT = "message centre"
        private const val VARIATION_NEW = "new message centre"
        private const val VARIATION_OLD = "old message centre"

        /**
         * The context of screens that only the new message centre has.
         */
        val testContext: OptimizelyTextContext
            get() = MessageCentreOptimizelyContext(VARIATION_NEW)

        fun getContext(context: Context, messageCentrePermission: PermissionNamer): OptimizelyTextContext =
                MessageCentreOptimizelyContext(
                        if (context.checkPermissionHasFullAccess(messageCentrePermission)) VARIATION_NEW
                        else VARIATION_OLD)
    }
}
