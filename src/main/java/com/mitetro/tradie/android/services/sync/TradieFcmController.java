/*
 * Overrides filterType to route incoming push messages by their numeric type to the
 * tradie-specific callbacks. Any type not matched here is passed back to the base controller's own
 * filterType.
 */
package com.mitetro.tradie.android.services.sync;

import android.content.Context;
import android.os.Bundle;

import com.mitetro.common.android.fcm.FcmController;

public class TradieFcmController extends FcmController {

    private static final int TYPE_PAYMENT_REQUEST_PENDING_IN_REVIEW = 19;
    private static final int TYPE_PAYMENT_REQUEST_REJECTED = 20;
    private static final int TYPE_PAYMENT_REQUEST_FAILED = 21;
    public static final String MESSAGE_KEY_TITLE = "title";

    /**
     * Kept alongside the base class's callback so the tradie-only methods can be called without a
     * cast; it is the same object that is passed to super.
     */
    private TradieFcmCallbacks myTradieGcmCallbacks;

    public TradieFcmController(Context context, TradieFcmCallbacks callback) {
        super(context, callback);
        myTradieGcmCallbacks = callback;
    }

    @Override
    protected void filterType(int messageType, Bundle message) {
        // Each type reaches exactly one callback. The three payment-request types share
        // messageReceived, so type 20, for example, is handled the same way as 19 and 21.
        switch (messageType) {
            case 13:
                myTradieGcmCallbacks.unwaitlistedLead(message);
                break;
            case 1001:
                myTradieGcmCallbacks.leadReceived(message);
                break;
            case 15:
                myTradieGcmCallbacks.tradieHired(message);
                break;
            case 16:
                myTradieGcmCallbacks.otherTradieHired(message);
                break;
            case 18:
                myTradieGcmCallbacks.reviewCreatedOrUpdated(message);
                break;
            case TYPE_PAYMENT_REQUEST_FAILED:
            case TYPE_PAYMENT_REQUEST_REJECTED:
            case TYPE_PAYMENT_REQUEST_PENDING_IN_REVIEW:
                myTradieGcmCallbacks.messageReceived(message);
                break;
            default:
                super.filterType(messageType, message);
                break;
        }
    }
}
