/*
 * Keeps the FCM registration token in step with the server. A new token, reported through
 * onNewToken or requested with updateToken on a background AsyncTask, leads to
 * refreshTokenInternal. That method deregisters the old token through UserAccountMgr, loads a new
 * one with FCMLoader, and tracks an event comparing the old and new tokens. Finally it resets the
 * application id contexts. Load failures are logged and tracked instead of being thrown.
 */
package com.mitetro.common.android.fcm;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.mitetro.common.android.EventTracking.EventBuilderExtensionsKt;
import com.mitetro.common.android.HipApplication;
import com.mitetro.common.android.accounts.UserAccountMgr;
import com.mitetro.common.android.services.ErrorReportingMgr;
import com.mitetro.common.android.services.appLoading.AppLoadException;
import com.mitetro.common.android.services.appLoading.FCMLoader;
import com.mitetro.common.android.track.EventActionImpl;
import com.mitetro.common.android.track.EventCategoryImpl;
import com.mitetro.common.android.track.context.AppIdsContext;
import com.mitetro.common.android.utils.SharedPrefereneceMgr;

public class FcmIDListenerService extends FirebaseMessagingService {

    public FcmIDListenerService() {}

    /**
     * Called if the FCM registration token is updated.
     */
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        refreshTokenInternal(this);
    }

    /**
     * Starts the same refresh as onNewToken, but in an AsyncTask, so the caller's thread does not
     * wait for the load.
     */
    public void updateToken(Context context) {
        new TokenRefreshTask(context).execute();
    }

    /**
     * An inner (non-static) class, so it calls the outer service's refreshTokenInternal. The
     * Bundle parameters and the Boolean result go unused, and the task always returns true.
     */
    private class TokenRefreshTask extends AsyncTask<Bundle, Void, Boolean> {

        Context myContext;

        public TokenRefreshTask(@NonNull Context context) {
            super();
            myContext = context;
        }

        @Override
        protected Boolean doInBackground(Bundle... param) {
            refreshTokenInternal(myContext);
            return true;
        }
    }

    /**
     * The old token is read before deregistering, so the tracking event can still report it after
     * the account manager has changed.
     */
    private void refreshTokenInternal(Context context) {
        try {
            UserAccountMgr userAccountMgr = UserAccountMgr.getInstance();

            String currentToken = userAccountMgr.getGcmToken();
            userAccountMgr.deRegisterGcmWithServer();
            FCMLoader fcmLoader = new FCMLoader(0);
            fcmLoader.initialiseLoad(context);
            // fcmLoader.getNewToken() goes into the event text, while the stored token is read
            // again from UserAccountMgr inside sendRefreshTokenTracking, so the event holds both
            // values.
            sendRefreshTokenTracking(currentToken, fcmLoader.getNewToken(), userAccountMgr);
            // Reset the application id context after updating the token.
            ((HipApplication) HipApplication.getAppContext()).setApplicationIdContexts();
        }
        catch (AppLoadException e) {
            // Wraps the original exception so the logged error carries its cause; the app id
            // contexts are not reset on this path.
            ErrorReportingMgr.logNonFatalError(new AppLoadException("Failed to update GCM token during call to FcmIDListenerService.onTokenRefresh()", e));
            EventBuilderExtensionsKt.trackItem(((HipApplication) getApplication()).getAppServicesComponent().getEventBuilder(),
                    EventCategoryImpl.LEAD_MANAGEMENT,
                    EventActionImpl.INVITE_PUSH_NOTIFICATION,
                    "Failed to update gcm device token");
        }
    }

    /**
     * Tracks one event with up to two AppIdsContext values, each built from a token and the guid
     * in SharedPrefereneceMgr.
     */
    private void sendRefreshTokenTracking(String currentToken, String refreshedToken, UserAccountMgr uam) {
        AppIdsContext currentTokenAppContextIds = null;

        // When there was no earlier token, the old-token context stays null and is passed to
        // trackItem as null.
        if (!TextUtils.isEmpty(currentToken)) {
            currentTokenAppContextIds = new AppIdsContext(currentToken, SharedPrefereneceMgr.getGuId());
        }

        AppIdsContext updatedTokenAppContextIds = new AppIdsContext(uam.getGcmToken(), SharedPrefereneceMgr.getGuId());

        EventBuilderExtensionsKt.trackItem(((HipApplication) HipApplication.getAppContext()).getAppServicesComponent().getEventBuilder(),
                EventCategoryImpl.LEAD_MANAGEMENT,
                EventActionImpl.INVITE_PUSH_NOTIFICATION,
                "Expected new token " + refreshedToken,
                currentTokenAppContextIds,
                updatedTokenAppContextIds);
    }

}
