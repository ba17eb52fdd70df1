package com.mitetro.tradie.android.services.sync;

import android.os.Bundle;

import com.mitetro.common.android.fcm.FcmCallbacks;

/**
 * Tradie push events added to FcmCallbacks. TradieFcmController calls each one from filterType,
 * while payment request types go to the inherited messageReceived instead.
 */
public interface TradieFcmCallbacks extends FcmCallbacks {

    /**
     * Push message received: We have been selected by a consumer.
     *
     * @param message - The content of the message received.
     */
    void tradieHired(Bundle message);

    /**
     * Push message received: A new job is available to us.
     *
     * @param message - The content of the message received.
     */
    void leadReceived(Bundle message);

    /**
     * Push message received: Someone else was selected by the consumer.
     *
     * @param message - The content of the message received.
     */
    void otherTradieHired(Bundle message);

    /**
     * Push message received: Review was created or updated.
     *
     * @param message - The content of the message received.
     */
    void reviewCreatedOrUpdated(Bundle message);

    /**
     * Push message received: A lead was taken off the waitlist.
     *
     * @param message - The content of the message received.
     */
    void unwaitlistedLead(Bundle message);
}
