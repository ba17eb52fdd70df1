/*
 * Stand-in for the Sendbird chat SDK v3 (not served): the areas the SDK's log lines are tagged with.
 */
package com.sendbird.android.log;

public enum Tag {
    DB
}
