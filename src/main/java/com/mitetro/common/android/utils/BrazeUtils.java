package com.mitetro.common.android.utils;

import android.content.Context;
import android.text.TextUtils;

import com.braze.Braze;
import com.braze.BrazeUser;
import com.mitetro.common.android.accounts.UserAccountMgr;
import com.mitetro.common.android.pojo.AuthenticatedUser;

/**
 * Tells Braze (messaging and the news feed) who the user is and where to send their push
 * notifications.
 */
public class BrazeUtils {

    private BrazeUtils() {
    }

    /**
     * Registers the app's push token with Braze, unless the app only has a made-up one (no
     * push service) or Braze already has one.
     */
    public static void setupAndRegister(Context context) {
        UserAccountMgr userAccountMgr = UserAccountMgr.getInstance();
        if (!userAccountMgr.isRegisteredWithGcm() || userAccountMgr.hasFakeToken()) {
            return;
        }

        Braze braze = Braze.getInstance(context);
        if (TextUtils.isEmpty(braze.getRegisteredPushToken())) {
            braze.setRegisteredPushToken(userAccountMgr.getGcmToken());
        }
    }

    /**
     * Makes the logged in user Braze's current user, with their email.
     */
    public static void sendUserData(Context context, UserAccountMgr userAccountMgr) {
        AuthenticatedUser.User user = userAccountMgr.getUser();
        if (user == null) {
            return;
        }

        Braze braze = Braze.getInstance(context);
        braze.changeUser(String.valueOf(user.getId()));
        BrazeUser brazeUser = braze.getCurrentUser();
        if (brazeUser != null) {
            brazeUser.setEmail(user.getEmail());
        }
    }
}
