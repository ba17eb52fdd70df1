/*
 * Receives FCM messages and routes those that Braze does not claim to an FcmController, which in
 * turn calls back into this service through FcmCallbacks. The controller is created lazily by the
 * subclass's newFcmController on the first non-Braze message and then reused. This class
 * implements the sign-on and message callbacks, while any other FcmCallbacks methods are left to
 * subclasses.
 */
package com.mitetro.common.android.fcm;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.braze.push.BrazeFirebaseMessagingService;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.mitetro.common.android.accounts.UserAccountMgr;
import com.mitetro.common.android.pojo.AuthenticatedUser;
import com.mitetro.common.android.pojo.ModelBase;
import com.mitetro.common.android.services.ApiService;
import com.mitetro.common.android.services.MessageMgr;

import java.util.Map;

public abstract class FcmIntentServiceBase extends FirebaseMessagingService implements FcmCallbacks {

    /**
     * Stays null until the first message that Braze does not handle, and any code that uses it
     * depends on that first message having arrived.
     */
    private FcmController myGcmController;

    public FcmIntentServiceBase() {
        super();
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        // First, let Braze try and handle the message
        if (!BrazeFirebaseMessagingService.handleBrazeRemoteMessage(this, message)) {
            // If it's not a Braze message, handle the message ourselves
            if (myGcmController == null) {
                // Created on first use, so the subclass factory runs inside message handling
                // rather than at service creation.
                myGcmController = newFcmController();
            }

            Bundle data = convertHashMapToBundle(message.getData());

            myGcmController.handlePushNotification(data);
        }
    }

    /**
     * Copies each string entry as it is. An empty map gives an empty Bundle, which getMsgType
     * treats as TYPE_UNKNOWN.
     */
    private Bundle convertHashMapToBundle(Map<String, String> data) {
        Bundle bundle = new Bundle();

        for (String key : data.keySet()) {
            bundle.putString(key, data.get(key));
        }

        return bundle;
    }

    /**
     * Only reached through the controller, so myGcmController is already set when the response
     * callback uses it. Without a stored verify email, nothing is sent or broadcast.
     */
    @Override
    public void signOnReceived(Bundle data) {
        String email = UserAccountMgr.getInstance().getVerifyEmail();
        if (!TextUtils.isEmpty(email)) {
            ApiService.sendCheckEmailVerificationStatus(email).enqueue(new ApiService.ApiResponse<ModelBase<AuthenticatedUser>>() {
                @Override
                public void onResponse(@Nullable ModelBase<AuthenticatedUser> response) {
                    // Broadcasts whenever onResponse is called, without looking at the response
                    // body, which may be null.
                    myGcmController.broadcastToActivity(FcmController.TYPE_SIGNON);
                }
            });
        }
    }

    /**
     * Every message, payment and receipt type that filterType groups here ends in a single message
     * refresh. The Bundle contents are not read.
     */
    @Override
    public void messageReceived(Bundle data) {
        MessageMgr.getInstance().refreshMessages();
    }

    /**
     * Each subclass chooses the controller, which is how extra types can be handled by overriding
     * filterType.
     */
    protected abstract FcmController newFcmController();
}
