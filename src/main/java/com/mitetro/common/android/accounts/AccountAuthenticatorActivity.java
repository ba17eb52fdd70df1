package com.mitetro.common.android.accounts;

import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.os.Bundle;

import com.mitetro.common.android.ui.HipActivity;

/**
 * A HipActivity that answers the AccountManager request it was started for (the native screens'
 * counterpart of the React Native AccountAuthenticatorActivity). The result set with
 * setAccountAuthenticatorResult is sent back when the activity finishes; without one the request
 * is cancelled.
 */
public class AccountAuthenticatorActivity extends HipActivity {

    private AccountAuthenticatorResponse myAccountAuthenticatorResponse;
    private Bundle myResultBundle;

    public final void setAccountAuthenticatorResult(Bundle result) {
        myResultBundle = result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        myAccountAuthenticatorResponse = getIntent().getParcelableExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE);
        if (myAccountAuthenticatorResponse != null) {
            myAccountAuthenticatorResponse.onRequestContinued();
        }
    }

    @Override
    public void finish() {
        if (myAccountAuthenticatorResponse != null) {
            if (myResultBundle != null) {
                myAccountAuthenticatorResponse.onResult(myResultBundle);
            } else {
                myAccountAuthenticatorResponse.onError(AccountManager.ERROR_CODE_CANCELED, "canceled");
            }
            myAccountAuthenticatorResponse = null;
        }
        super.finish();
    }
}
