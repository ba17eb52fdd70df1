/*
 * Stand-in for the Sendbird UIKit v2 (not served): what the app gives the kit to connect with.
 */
package com.sendbird.uikit.adapter;

import com.sendbird.uikit.interfaces.UserInfo;

public abstract class SendBirdUIKitAdapter {
    public abstract String getAppId();

    public abstract String getAccessToken();

    public abstract UserInfo getUserInfo();
}
