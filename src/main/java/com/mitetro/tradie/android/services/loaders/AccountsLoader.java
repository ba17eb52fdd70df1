/*
 * Refreshes account state at load time. It first fetches lead-credit data to build an
 * AccountContext and registers it as a global tracking context. Then, only for a logged-in user,
 * it fetches the bank account details and stores them in the shared UserAccountMgr singleton. The
 * two network calls run one after the other on the calling thread, inside a lock on this loader.
 * Network and HTTP failures in either step are logged rather than thrown.
 */
package com.mitetro.tradie.android.services.loaders;

import android.content.Context;
import android.util.Log;

import com.mitetro.common.android.HipApplication;
import com.mitetro.common.android.accounts.UserAccountMgr;
import com.mitetro.common.android.pojo.AccountDetails;
import com.mitetro.common.android.pojo.AuthenticatedUser;
import com.mitetro.common.android.pojo.ModelBase;
import com.mitetro.common.android.services.ApiService;
import com.mitetro.common.android.services.appLoading.AppLoader;
import com.mitetro.common.android.services.networking.VoidResponse;
import com.mitetro.common.android.track.context.AccountContext;
import com.mitetro.tradie.android.pojo.LeadCreditsData;
import com.mitetro.tradie.android.services.JobsMgr;
import com.mitetro.tradie.android.services.TradieApiServices;
import com.mitetro.tradie.android.services.networking.LeadCreditsCall;

import java.io.IOException;

import retrofit2.HttpException;

public class AccountsLoader extends AppLoader {

    public AccountsLoader(int loaderTag) {
        super(loaderTag);
    }

    @Override
    protected void load(Context context) {

        // Locks on this instance, so overlapping load calls on the same loader run the two fetches
        // one at a time rather than interleaving their writes to UserAccountMgr.
        synchronized (this) {

            // Runs before the login check, so the lead-credits call is attempted even when no user
            // is logged in; any exception it meets is caught inside, so the bank-account step
            // below still runs.
            updateAccountContext(context);

            if (UserAccountMgr.getInstance().isUserLoggedIn()) {

                try {

                    // execute performs the request on this thread, and the failure listener has an
                    // empty body, so this method reacts to a failed request only through the
                    // exceptions caught below or the result checks.
                    ModelBase<AccountDetails> accountDetails = TradieApiServices.getBankAccount()
                            .setFailedListener(new ApiService.ApiFailedResponse() {
                                @Override
                                public void onFailure(Throwable failure) {
                                }
                            })
                            .execute();

                    if (accountDetails != null) {
                        UserAccountMgr accountMgr = UserAccountMgr.getInstance();

                        // Details and token are touched only on a successful result; a null or
                        // failed result leaves the previously stored account details as they were.
                        if (accountDetails.wasSuccessful()) {
                            accountMgr.setAccountDetails(accountDetails.getData());
                            // Runs after setAccountDetails and takes the user id from the same
                            // manager instance.
                            accountMgr.updatePumpkinToken(accountMgr.getUser().getId());
                        }
                    }
                } catch (IOException e) {
                    Log.e(JobsMgr.class.getSimpleName(), "Failed to get the account detais for this tradie [" + e + "]");

                } catch (HttpException e) {
                    Log.e(JobsMgr.class.getSimpleName(), "Failed to get the account detais for this tradie [" + e + "]");
                }
            }
        }
    }

    /**
     * Fetches lead-credit data and, on success, builds an AccountContext from the logged-in user's
     * account id and type plus the response's value product id and credit to spend, then adds it
     * to the application's global event setter.
     */
    private void updateAccountContext(final Context context) {
        com.mitetro.common.android.services.networking.ApiService<LeadCreditsCall, VoidResponse> apiService =
                new com.mitetro.common.android.services.networking.ApiService<>(
                        new LeadCreditsCall(), new VoidResponse());
        try {
            ModelBase<LeadCreditsData> modelBase = apiService.execute();
            // A null or unsuccessful response leaves the global tracking context unchanged.
            if (modelBase != null && modelBase.wasSuccessful()) {

                AuthenticatedUser.User user = UserAccountMgr.getInstance().getUser();
                AccountContext accContext = new AccountContext(
                        user.getAccountId(),
                        user.getAccountType(),
                        modelBase.getData().getValueProductId(),
                        modelBase.getData().getCreditToSpend());

                // The cast needs the application object to be a HipApplication; a
                // ClassCastException here is caught by the catch-all below.
                HipApplication application = (HipApplication) context.getApplicationContext();
                application.getAppServicesComponent().getGlobalEventSetter()
                        .addGlobalContext(accContext)
                        .buildAndSet();
            }
        } catch (Exception e) {
            // Catches every Exception, such as a NullPointerException if the user or the response
            // data is null, so a failure here is only logged and does not stop load.
            Log.e("AccountsLoader", "Failed to create AccountContext [" + e + "]");
        }
    }
}
