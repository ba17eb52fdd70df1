/*
 * Stand-in for the Sendbird UIKit v2 (not served): where a message sits in a run of messages from one sender in the
 * same minute.
 */
package com.sendbird.uikit.consts;

public enum MessageGroupType {
    GROUPING_TYPE_SINGLE, GROUPING_TYPE_HEAD, GROUPING_TYPE_BODY, GROUPING_TYPE_TAIL
}
