/*
 * Stand-in for the Sendbird UIKit v2 (not served): the app's user as the kit shows it in chat.
 */
package com.sendbird.uikit.interfaces;

public interface UserInfo {
    String getUserId();

    String getNickname();

    String getProfileUrl();
}
