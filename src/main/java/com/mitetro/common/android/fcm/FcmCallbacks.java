package com.mitetro.common.android.fcm;

import android.os.Bundle;

/**
 * What the app does with each kind of push message the FcmController recognises; each gets the
 * message's data.
 */
public interface FcmCallbacks {
    void signOnReceived(Bundle data);

    void paymentCancelled(Bundle data);

    void receiptCancelled(Bundle data);

    void messageReceived(Bundle data);
}
