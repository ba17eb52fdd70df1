/*
 * Base activity for deep-link entry points: on each start it resets the Branch user session and,
 * when the launching intent carries a URI, passes that URI to BranchUtils with this activity as
 * listener, along with whether the URI fully matches the subclass's pattern.
 */
package com.mitetro.common.android.deeplink

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import com.mitetro.common.android.utils.BranchUtils
import io.branch.referral.Branch

abstract class DeepLinkActivity : Activity(), BranchUtils.BranchInitListener {
    lateinit var myIntentData: String

    /**
     * The whole data string must match this pattern, not just part of it, because isBranchUrl uses
     * matches.
     */
    abstract val branchRegex: String

    override fun onStart() {
        super.onStart()
        val branch = Branch.getInstance()
        branch.resetUserSession()
        val intent = intent
        if (intent.data != null) {
            BranchUtils.initBranchListener(isBranchUrl(), intent.data!!.toString(), this, this)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intent = intent
        // Stores "null" when the launching intent carries no data
        myIntentData = intent?.data.toString()
    }

    override fun onSetDeepLinkUrl(url: String) {
        getIntent().data = Uri.parse(url)
    }

    private fun isBranchUrl(): Boolean {
        val data = intent.dataString
        if (data != null && data.matches(branchRegex.toRegex())) {
            return true
        }
        return false
    }
}
