/*
 * Stand-in for the Sendbird UIKit v2 (not served): whether the chat connection is ready.
 */
package com.sendbird.uikit.model;

public enum ReadyStatus {
    READY, ERROR
}
