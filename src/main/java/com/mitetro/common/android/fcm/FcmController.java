/*
 * Turns a push payload Bundle into an integer message type and dispatches it to an FcmCallbacks
 * implementation. handlePushNotification calls getMsgType to read and check the "c" entry, then
 * filterType to pick the callback for that type. broadcastToActivity lets callbacks report a type
 * to in-app receivers through LocalBroadcastManager, using the same "c" key as an int extra.
 * Subclasses can override the protected methods to handle more types.
 */
package com.mitetro.common.android.fcm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mitetro.common.android.services.ErrorReportingMgr;
import com.mitetro.common.android.utils.StringUtils;

public class FcmController {
    /**
     * Names the type field in incoming payloads, where it is read as a string, and in outgoing
     * GCM_BROADCAST intents, where it is written as an int.
     */
    public static final String MESSAGE_KEY_TYPE = "c";
    public static final String MESSAGE_KEY_MESSAGE = "message";
    public static final String GCM_BROADCAST = "GCM_BROADCAST";
    public static final String MESSAGE_KEY_JOB_ID = "job_id";
    public static final String MESSAGE_KEY_JOB_ASSIGNMENT_ID = "job_assignment_id";
    public static final String MESSAGE_KEY_NOTIFICATION_ID = "notification_id";
    /**
     * Returned when the type is missing or not made of digits; filterType ignores it without
     * logging.
     */
    public static final int TYPE_UNKNOWN = -1;
    protected static final int TYPE_DEFAULT = 0;
    public static final int TYPE_MESSAGE_FROM_BUSINESS = 2;
    public static final int TYPE_MESSAGE_FROM_HIPAGES = 3;
    public static final int TYPE_MESSAGE_FROM_CONSUMER = 4;
    public static final int TYPE_SIGNON = 5;
    protected static final int TYPE_PAYMENT_REQUESTED = 6;
    protected static final int TYPE_PAYMENT_CANCELLED = 7;
    protected static final int TYPE_PAYMENT_MADE = 8;
    protected static final int TYPE_RECEIPT_REQUESTED = 9;
    protected static final int TYPE_RECEIPT_CANCELLED = 10;
    protected static final int TYPE_RECEIPT_CONFIRMED = 11;
    protected static final int TYPE_IN_REVIEW = 12;
    protected static final int TYPE_UN_WAITLISTED = 13;
    protected static final int TYPE_TRADIE_HIRED = 15;
    protected static final int TYPE_OTHER_TRADIE_HIRED = 16;
    protected static final int TYPE_REVIEW_CREATED_OR_UPDATED = 18;
    /**
     * No payload needs to carry this value in "c": getMsgType infers it when "c" is empty but both
     * job_id and job_assignment_id are present.
     */
    protected static final int TYPE_LEAD_INVITE = 1001;
    protected static final String MESSAGE_KEY_USER_ID = "userId";
    protected static final String MESSAGE_KEY_SITE_ID = "siteId";
    protected static final String MESSAGE_KEY_BADGE = "badge";
    protected static final String MESSAGE_KEY_COLLAPSE_KEY = "collapse_key";
    private Context myContext;
    private FcmCallbacks myFcmCallbacks;

    public FcmController(Context context, FcmCallbacks callbacks) {
        myContext = context;
        myFcmCallbacks = callbacks;
    }

    /**
     * Only apps using LocalBroadcastManager with the same context receive this broadcast.
     * Receivers should read the type with getIntExtra, because the value is an int.
     */
    protected void broadcastToActivity(int gcmType) {
        Intent intent = new Intent(GCM_BROADCAST);
        intent.putExtra(MESSAGE_KEY_TYPE, gcmType);
        LocalBroadcastManager.getInstance(myContext).sendBroadcast(intent);
    }

    public void handlePushNotification(Bundle data) {
        int msgType = getMsgType(data);
        filterType(msgType, data);
    }

    /**
     * Seven types share messageReceived, while sign-on and the two cancellations each have their
     * own callback.
     */
    protected void filterType(int msgType, Bundle data) {
        switch (msgType) {
            case TYPE_SIGNON:
                myFcmCallbacks.signOnReceived(data);
                break;
            case TYPE_PAYMENT_CANCELLED:
                myFcmCallbacks.paymentCancelled(data);
                break;
            case TYPE_RECEIPT_CANCELLED:
                myFcmCallbacks.receiptCancelled(data);
                break;
            case TYPE_MESSAGE_FROM_BUSINESS:
            case TYPE_MESSAGE_FROM_CONSUMER:
            case TYPE_MESSAGE_FROM_HIPAGES:
            case TYPE_PAYMENT_MADE:
            case TYPE_PAYMENT_REQUESTED:
            case TYPE_RECEIPT_REQUESTED:
            case TYPE_RECEIPT_CONFIRMED:
                myFcmCallbacks.messageReceived(data);
                break;
            case TYPE_UNKNOWN:
                break;
            // Types with no case reach this branch and are logged as non-fatal errors unless a
            // subclass overrides filterType. That includes TYPE_DEFAULT and protected types such
            // as TYPE_IN_REVIEW.
            default:
                ErrorReportingMgr.logNonFatalError(new IllegalArgumentException("The message type " + msgType + " is not a known type."));
                break;
        }
    }

    /**
     * Examples: "c" = "4" gives 4; "c" missing but job_id and job_assignment_id present gives
     * 1001; "c" = "4a" is logged and gives -1. A null Bundle is logged, and the method then
     * returns TYPE_UNKNOWN.
     */
    protected int getMsgType(Bundle data) {
        //check it's a valid message
        String msgType = null;
        if (data != null) {
            msgType = data.getString(FcmController.MESSAGE_KEY_TYPE);
        }
        else {
            ErrorReportingMgr.logNonFatalError(new IllegalArgumentException("data == null"));
        }

        if (StringUtils.isEmpty(msgType)) {
            if (data != null && data.containsKey(MESSAGE_KEY_JOB_ID) && data.containsKey(MESSAGE_KEY_JOB_ASSIGNMENT_ID)) {
                //presence of job id and job assignment id means it is a lead invite
                return FcmController.TYPE_LEAD_INVITE;
            }
            return FcmController.TYPE_UNKNOWN;
        }
        else if (!TextUtils.isDigitsOnly(msgType)) {
            ErrorReportingMgr.logNonFatalError(new IllegalArgumentException("msgType is not digits only: " + msgType));
            //The msg type is invalid so treat it as unknown
            return FcmController.TYPE_UNKNOWN;
        }
        else {
            // A digits-only string too large for an int, such as "99999999999", makes parseInt
            // throw NumberFormatException, and this method does not catch it.
            return Integer.parseInt(msgType);
        }
    }

}
