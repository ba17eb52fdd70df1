/*
 * Answers AccountManager requests for the app's account type. Adding an account is handed off as
 * an intent to the login activity, a feature check always reports false, and confirming
 * credentials returns null. Token, label, edit and update requests throw.
 */
package com.mitetro.tradie.android.accounts;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mitetro.common.android.ApplicationRegistry;

/**
 * The authenticator of the app's account type. Adding an account opens the registry's account
 * creator activity (the login screen), which answers the request when the user has logged in.
 * The session token is kept by UserAccountMgr as the account's password; no other token is
 * issued.
 */
public class Authenticator extends AbstractAccountAuthenticator {

    private final Context myContext;

    public Authenticator(Context context) {
        super(context);
        myContext = context;
    }

    @Override
    public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType,
                             String[] requiredFeatures, Bundle options) {
        Intent intent = new Intent(myContext, ApplicationRegistry.getAccountCreatorActivity());
        // The response travels inside the intent so the activity it opens can later answer the
        // caller that asked for the account.
        intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);

        Bundle bundle = new Bundle();
        // Returning a bundle with KEY_INTENT tells AccountManager to start that activity rather
        // than treat the request as finished.
        bundle.putParcelable(AccountManager.KEY_INTENT, intent);
        return bundle;
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) {
        return null;
    }

    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType,
                               Bundle options) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getAuthTokenLabel(String authTokenType) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType,
                                    Bundle options) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) {
        Bundle result = new Bundle();
        // Every feature list, including an empty one, is answered as not supported.
        result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false);
        return result;
    }
}
