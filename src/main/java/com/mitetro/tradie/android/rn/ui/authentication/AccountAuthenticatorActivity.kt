/*
 * Base activity that reports a result back to the AccountManager request that launched it.
 * onCreate reads the response from the intent and marks the request as continuing. Callers store a
 * bundle with setAccountAuthenticatorResult, and finish sends that bundle, or a canceled error if
 * none was set.
 */
package com.mitetro.tradie.android.rn.ui.authentication

import android.accounts.AccountAuthenticatorResponse
import android.accounts.AccountManager
import android.os.Bundle
import com.mitetro.tradie.android.rn.ui.BaseReactNativeActivity

open class AccountAuthenticatorActivity : BaseReactNativeActivity() {

    private var mAccountAuthenticatorResponse: AccountAuthenticatorResponse? = null
    private var mResultBundle: Bundle? = null

    fun setAccountAuthenticatorResult(result: Bundle?) {
        mResultBundle = result
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mAccountAuthenticatorResponse =
            intent.getParcelableExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE)
        mAccountAuthenticatorResponse?.onRequestContinued()
    }

    override fun finish() {
        if (mAccountAuthenticatorResponse != null) {
            // send the result bundle back if set, otherwise send an error.
            if (mResultBundle != null) {
                mAccountAuthenticatorResponse!!.onResult(mResultBundle!!)
            } else {
                mAccountAuthenticatorResponse!!.onError(
                    AccountManager.ERROR_CODE_CANCELED,
                    "canceled"
                )
            }
            // Cleared so that a second call to finish does not answer the same request again.
            mAccountAuthenticatorResponse = null
        }
        super.finish()
    }
}
