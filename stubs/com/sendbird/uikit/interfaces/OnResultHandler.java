/*
 * Stand-in for the Sendbird UIKit v2 (not served): the result of a background task, on the main thread.
 */
package com.sendbird.uikit.interfaces;

import com.sendbird.android.SendBirdException;

public interface OnResultHandler<T> {
    void onResult(T result);

    void onError(SendBirdException e);
}
