/*
 * Stand-in for the Sendbird UIKit v2 (com.sendbird.uikit, not served): set up with the app's adapter (app id, access
 * token, user info), it initialises the chat SDK stand-in with local caching, connects the user and brings the
 * service's nickname and profile url in line with the app's.
 */
package com.sendbird.uikit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sendbird.android.SendBird;
import com.sendbird.android.SendBirdException;
import com.sendbird.uikit.adapter.SendBirdUIKitAdapter;
import com.sendbird.uikit.interfaces.UserInfo;

public final class SendBirdUIKit {
    /** The kit's default: pictures are recompressed before they are sent. */
    private static final boolean USE_IMAGE_COMPRESSION = true;

    private static volatile SendBirdUIKitAdapter adapter;

    private SendBirdUIKit() {
    }

    public static void init(SendBirdUIKitAdapter adapter, Context context) {
        SendBirdUIKit.adapter = adapter;
        SendBird.init(adapter.getAppId(), context, true);
    }

    public static void connect(SendBird.ConnectHandler handler) {
        SendBirdUIKitAdapter kit = adapter;
        if (kit == null) {
            SendBirdException e = new SendBirdException("SendBirdUIKit hasn't been initialized.", 800100);
            new Handler(Looper.getMainLooper()).post(() -> handler.onConnected(null, e));
            return;
        }
        UserInfo info = kit.getUserInfo();
        SendBird.connect(info.getUserId(), kit.getAccessToken(), (user, e) -> {
            if (e != null) {
                handler.onConnected(user, e);
            } else if (!info.getNickname().equals(user.getNickname()) || !info.getProfileUrl().equals(user.getProfileUrl())) {
                SendBird.updateCurrentUserInfo(info.getNickname(), info.getProfileUrl(),
                        updateError -> handler.onConnected(SendBird.getCurrentUser(), updateError));
            } else {
                handler.onConnected(user, null);
            }
        });
    }

    public static boolean shouldUseImageCompression() {
        return USE_IMAGE_COMPRESSION;
    }
}
