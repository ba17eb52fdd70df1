/*
 * Runs the questions shown after a tradie presses the call button on a job. It first asks whether
 * contact was made. A Yes or No answer may then offer a thank-you or follow-up message dialog,
 * whose positive button opens the message centre. Dialogs are shown through the
 * CallOutcomesContract host, which calls back into onPositiveClick, onNegativeClick or onCancel
 * with the dialog's tag and the DialogExtra set on its builder. Each view, press and cancel is
 * reported both through the event builder and through ApiTracker, tied together by one
 * call-attempt UUID. A contract must be set before showDialogIfNeeded, or no dialog appears.
 */
package com.mitetro.tradie.android.ui;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.mitetro.client.tracking.EventTracking.EventBuilder;
import com.mitetro.common.android.ContextExtensionsKt;
import com.mitetro.common.android.EventTracking.EventBuilderExtensionsKt;
import com.mitetro.common.android.HipApplication;
import com.mitetro.common.android.services.ErrorReportingMgr;
import com.mitetro.common.android.track.EventCategoryImpl;
import com.mitetro.common.android.track.EventPlatformContext;
import com.mitetro.common.android.track.context.CallAttemptContext;
import com.mitetro.common.android.track.context.OptimizelyTextContext;
import com.mitetro.common.android.track.context.PlatformFeatureContext;
import com.mitetro.common.android.trackapi.ApiAction;
import com.mitetro.common.android.trackapi.ApiCategory;
import com.mitetro.common.android.trackapi.ApiLabel;
import com.mitetro.common.android.trackapi.ApiTracker;
import com.mitetro.common.android.ui.HipagesDialog;
import com.mitetro.tradie.android.R;
import com.mitetro.tradie.android.injection.components.DaggerTradieHipagesDialogComponent;
import com.mitetro.tradie.android.permissions.TradiePermissions;
import com.mitetro.tradie.android.pojo.TradieJobAssignment;
import com.mitetro.tradie.android.track.TradieEventAction;
import com.mitetro.tradie.android.track.TradieJobContext;
import com.mitetro.tradie.android.utils.TradieSharedPreferenceMgr;

import java.util.UUID;

import javax.inject.Inject;
import javax.inject.Provider;

public class CallOutcomes {
    /**
     * Tags link a host callback to the dialog it came from. The callback methods switch on the
     * exact string, so the host must return the same value it was given in showDialog, and any
     * other tag is ignored.
     */
    private static final String TAG_CALL_OUTCOME_CONTACT_MADE = "CALL_OUTCOME_CONTACT_MADE";
    private static final String TAG_CALL_OUTCOME_THANK_YOU_MESSAGE = "CALL_OUTCOME_THANK_YOU_MESSAG";
    private static final String TAG_CALL_OUTCOME_FOLLOW_UP_MESSAGE = "CALL_OUTCOME_FOLLOW_UP_MESSAGE";

    /**
     * Filled in by the injector during construction and read only by showDialogIfNeeded. The
     * follow-on dialogs construct their builders directly instead.
     */
    @Inject
    Provider<HipagesDialog.Builder> myDialogBuilderProvider;

    /**
     * Carries the job and call-attempt id along with a dialog, so its callbacks know which job and
     * attempt they answer. It is Parcelable so it can be stored in a Parcel or Bundle with the
     * dialog.
     */
    public static class DialogExtra implements Parcelable {
        final UUID callAttemptId;
        TradieJobAssignment jobAssignment;

        public DialogExtra(TradieJobAssignment item, UUID callAttemptId) {
            this.callAttemptId = callAttemptId;
            this.jobAssignment = item;
        }

        /**
         * Must read the fields in the same order writeToParcel writes them: the UUID as a
         * Serializable, then the job as a Parcelable. Changing the order on only one side would
         * misread the parcel.
         */
        protected DialogExtra(Parcel in) {
            callAttemptId = (UUID) in.readSerializable();
            jobAssignment = in.readParcelable(TradieJobAssignment.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeSerializable(callAttemptId);
            dest.writeParcelable(jobAssignment, flags);
        }

        @Override
        public int describeContents() {
            // Returns 0 because neither field holds a file descriptor, so no special content flags
            // are reported.
            return 0;
        }

        /**
         * Parcelable requires this static CREATOR so instances can be rebuilt from a Parcel, by
         * way of the protected constructor.
         */
        public static final Creator<DialogExtra> CREATOR = new Creator<DialogExtra>() {
            @Override
            public DialogExtra createFromParcel(Parcel in) {
                return new DialogExtra(in);
            }

            @Override
            public DialogExtra[] newArray(int size) {
                return new DialogExtra[size];
            }
        };
    }

    /**
     * Shared by every event-tracking call in this class; each call supplies its own category,
     * action, label and contexts.
     */
    private EventBuilder myEventBuilder;
    /**
     * The host that shows dialogs, resolves strings and opens the message centre. It is null until
     * setContract is called. The message branches of onPositiveClick use it without a null check,
     * so it must be set before those dialogs are answered.
     */
    private CallOutcomesContract myContract;
    /**
     * Optional listener told about positive presses; each use checks it for null first.
     */
    private CallOutcomesPositiveDialogClick myCallOutcomesPositiveDialogClick;
    /**
     * Passed as extra context to every tracked event.
     */
    private OptimizelyTextContext myOptimizelyTextContext;

    /**
     * Injection runs first, so myDialogBuilderProvider is ready before showDialogIfNeeded can use
     * it.
     */
    public CallOutcomes(EventBuilder eventBuilder, OptimizelyTextContext optimizelyTextContext) {
        DaggerTradieHipagesDialogComponent.create().inject(this);
        myEventBuilder = eventBuilder;
        myOptimizelyTextContext = optimizelyTextContext;
    }

    public CallOutcomesContract getContract() {
        return myContract;
    }

    /**
     * Returns this so it can be chained with setCallOutcomesPositiveDialogClick.
     */
    public CallOutcomes setContract(CallOutcomesContract contract) {
        myContract = contract;
        return this;
    }

    public CallOutcomesPositiveDialogClick getCallOutcomesPositiveDialogClick() {
        return myCallOutcomesPositiveDialogClick;
    }

    public CallOutcomes setCallOutcomesPositiveDialogClick(CallOutcomesPositiveDialogClick callOutcomesPositiveDialogClick) {
        myCallOutcomesPositiveDialogClick = callOutcomesPositiveDialogClick;
        return this;
    }

    /**
     * Handles a positive press according to the dialog tag. For contact made, it tracks the Yes,
     * may show the next dialog, and then notifies the listener. For the two message tags, it fills
     * a Bundle with a flag to show the keyboard, the event and API actions to credit the sent
     * message to, and the call-attempt id. It then opens the message centre, tracks the press and
     * notifies the listener, in that order. A null tag throws from the string switch. The extra is
     * cast without a check, so it must be the DialogExtra set on that dialog.
     */
    public void onPositiveClick(final String tag, final Parcelable extra) {
        switch (tag) {
            case TAG_CALL_OUTCOME_CONTACT_MADE:
                // Runs before the listener is told, so any thank-you dialog has already been
                // requested from the host when onContactMadeDialogPositiveClick fires.
                contactMadePositive((DialogExtra) extra);
                if (myCallOutcomesPositiveDialogClick != null) {
                    myCallOutcomesPositiveDialogClick.onContactMadeDialogPositiveClick();
                }
                break;

            case TAG_CALL_OUTCOME_THANK_YOU_MESSAGE: {
                final DialogExtra dialogExtra = (DialogExtra) extra;
                final Bundle args = new Bundle(2);
                args.putBoolean("SHOW_KEYBOARD", true);
                args.putSerializable("EVENT_ACTION_TO_TRACK_CALL_OUTCOME", TradieEventAction.THANK_YOU_MESSAGE);
                args.putSerializable("API_ACTION_TO_TRACK_CALL_OUTCOME", ApiAction.THANK_YOU_MESSAGE);
                args.putSerializable("CALL_ATTEMPT_ID", dialogExtra.callAttemptId);
                // The message centre receives the job and the tracking arguments before the press
                // is recorded.
                myContract.openMessageCentre(dialogExtra.jobAssignment, args);
                thankYouMessagePositive(dialogExtra);
                if (myCallOutcomesPositiveDialogClick != null) {
                    myCallOutcomesPositiveDialogClick.onThankYouDialogPositiveClick();
                }
            }
            break;

            // Follows the same steps as the thank-you branch. Only the event and API actions
            // credited to the sent message differ.
            case TAG_CALL_OUTCOME_FOLLOW_UP_MESSAGE: {
                final DialogExtra dialogExtra = (DialogExtra) extra;
                final Bundle args = new Bundle(2);
                args.putBoolean("SHOW_KEYBOARD", true);
                args.putSerializable("EVENT_ACTION_TO_TRACK_CALL_OUTCOME", TradieEventAction.FOLLOW_UP_MESSAGE);
                args.putSerializable("API_ACTION_TO_TRACK_CALL_OUTCOME", ApiAction.FOLLOW_UP_MESSAGE);
                args.putSerializable("CALL_ATTEMPT_ID", dialogExtra.callAttemptId);
                myContract.openMessageCentre(dialogExtra.jobAssignment, args);
                followUpMessagePositive(dialogExtra);
                if (myCallOutcomesPositiveDialogClick != null) {
                    myCallOutcomesPositiveDialogClick.onFollowUpDialogPositiveClick();
                }
            }
            break;
        }
    }

    /**
     * Handles a No or No Thanks press. Only the contact-made No can lead to another dialog; the
     * message dialogs' No Thanks presses are only tracked.
     */
    public void onNegativeClick(final String tag, final Parcelable extra) {
        switch (tag) {
            case TAG_CALL_OUTCOME_CONTACT_MADE:
                contactMadeNegative((DialogExtra) extra);
                break;
            case TAG_CALL_OUTCOME_THANK_YOU_MESSAGE:
                thankYouMessageNegative((DialogExtra) extra);
                break;
            case TAG_CALL_OUTCOME_FOLLOW_UP_MESSAGE:
                followUpMessageNegative((DialogExtra) extra);
                break;
        }
    }

    /**
     * Handles a dialog dismissed without an answer. Each case only tracks the cancel, and no
     * further dialog is offered.
     */
    public void onCancel(final String tag, final Parcelable extra) {
        switch (tag) {
            case TAG_CALL_OUTCOME_CONTACT_MADE:
                contactMadeCancelled((DialogExtra) extra);
                break;
            case TAG_CALL_OUTCOME_THANK_YOU_MESSAGE:
                thankYouMessageCancelled((DialogExtra) extra);
                break;
            case TAG_CALL_OUTCOME_FOLLOW_UP_MESSAGE:
                followUpMessageCancelled((DialogExtra) extra);
                break;
        }
    }

    /**
     * Starts a call attempt and always returns a new random UUID, even when no dialog is shown, so
     * the caller can tag the call with it. With a null job or contract, it returns at once and
     * tracks nothing. Otherwise it records the attempt, then checks the permission. Only with full
     * access does it show the contact-made dialog and track the view.
     */
    public UUID showDialogIfNeeded(TradieJobAssignment jobAssignment) {
        final UUID callAttemptId = UUID.randomUUID();

        if (jobAssignment == null || myContract == null) return callAttemptId;

        DialogExtra dialogExtra = new DialogExtra(jobAssignment, callAttemptId);
        // Recorded before the permission check, so every attempt with a job and a host is tracked
        // even when the dialog is turned off.
        ApiTracker.track(ApiCategory.CALL_OUTCOMES, ApiAction.CALL_ATTEMPT_MADE, ApiLabel.PRESS_CALL_BUTTON, jobAssignment, dialogExtra.callAttemptId);

        // Without full access to this permission, the attempt stays tracked but no dialog opens,
        // and the id is still returned.
        if (!ContextExtensionsKt.checkPermissionHasFullAccess(
                HipApplication.getAppContext(),
                TradiePermissions.CALL_OUTCOME_DIALOGUE_ACTIVE)) {
            return callAttemptId;
        }

        // Registers the No button's string resource with error reporting before the dialog that
        // uses it is shown.
        ErrorReportingMgr.addEventNegativeButton(CallOutcomes.class, "R.string.call_outcome_no", R.string.call_outcome_no);

        HipagesDialog.Builder dialogBuilder = myDialogBuilderProvider.get();
        // The description is the call_outcome_get_in_contact format string filled with the
        // consumer name. The extra goes with the dialog so its callbacks get this job and attempt
        // id.
        dialogBuilder
                .setImage(R.drawable.ic_phone_105dp)
                .setDesc(String.format(
                        myContract.getString(R.string.call_outcome_get_in_contact),
                        jobAssignment.getConsumerName()))
                .setPositiveBtnText(R.string.call_outcome_yes)
                .setNegativeBtnText(R.string.call_outcome_no)
                .setExtra(dialogExtra);

        // The view is tracked only after showDialog has been called with the contact-made tag.
        myContract.showDialog(dialogBuilder, TAG_CALL_OUTCOME_CONTACT_MADE);
        EventBuilderExtensionsKt.trackItem(myEventBuilder,
                EventCategoryImpl.CALL_OUTCOMES,
                TradieEventAction.CONTACT_MADE,
                "View Contact Dialogue",
                new TradieJobContext(jobAssignment), new CallAttemptContext(dialogExtra.callAttemptId),
                myOptimizelyTextContext,
                new PlatformFeatureContext()
                        .addValues(
                                EventPlatformContext.CONTACT_CONSUMER.toString(),
                                EventPlatformContext.CALL_OUTCOME.toString())
        );

        // API tracking for showing dialog
        ApiTracker.track(ApiCategory.CALL_OUTCOMES, ApiAction.CONTACT_MADE, ApiLabel.VIEW_CONTACT_DIALOGUE, jobAssignment, dialogExtra.callAttemptId);
        return callAttemptId;
    }

    /**
     * Handles a Yes answer. It tracks the press, then may offer the thank-you message dialog, but
     * only while the stored thank-you flag is false and the job is not fixed-price. For example,
     * the first Yes on a job that is not fixed-price shows the dialog and sets the flag, and every
     * later Yes only tracks.
     */
    private void contactMadePositive(DialogExtra dialogExtra) {
        EventBuilderExtensionsKt.trackPressButton(
                myEventBuilder,
                EventCategoryImpl.CALL_OUTCOMES,
                TradieEventAction.CONTACT_MADE,
                "Yes",

                new TradieJobContext(dialogExtra.jobAssignment),
                new CallAttemptContext(dialogExtra.callAttemptId),
                myOptimizelyTextContext,
                new PlatformFeatureContext()
                        .addValues(
                                EventPlatformContext.CONTACT_CONSUMER.toString(),
                                EventPlatformContext.CALL_OUTCOME.toString())
        );

        ApiTracker.track(ApiCategory.CALL_OUTCOMES, ApiAction.CONTACT_MADE, ApiLabel.YES, dialogExtra.jobAssignment, dialogExtra.callAttemptId);

        // Both conditions must hold. A fixed-price job skips the dialog without touching the flag,
        // so a later job that is not fixed-price can still see it.
        if (!TradieSharedPreferenceMgr.isCallOutcomeDialogueThankYouShown() && !dialogExtra.jobAssignment.isFixedPriceModel()) {
            ErrorReportingMgr.addEventNegativeButton(
                    CallOutcomes.class,
                    "R.string.call_outcome_no_thanks",
                    R.string.call_outcome_no_thanks);

            // Reuses the same DialogExtra so the thank-you callbacks report the original job and
            // attempt id.
            HipagesDialog.Builder dialogBuilder = new HipagesDialog.Builder();
            dialogBuilder
                    .setImage(R.drawable.ic_message_150dp)
                    .setDesc(R.string.call_outcome_yes_msg)
                    .setPositiveBtnText(R.string.call_outcome_send_a_message_)
                    .setNegativeBtnText(R.string.call_outcome_no_thanks)
                    .setExtra(dialogExtra);

            myContract.showDialog(dialogBuilder, TAG_CALL_OUTCOME_THANK_YOU_MESSAGE);
            EventBuilderExtensionsKt.trackItem(myEventBuilder,
                    EventCategoryImpl.CALL_OUTCOMES,
                    TradieEventAction.THANK_YOU_MESSAGE,
                    "View Thank You Dialogue",
                    new TradieJobContext(dialogExtra.jobAssignment),
                    new CallAttemptContext(dialogExtra.callAttemptId),
                    myOptimizelyTextContext,
                    new PlatformFeatureContext()
                            .addValues(
                                    EventPlatformContext.CONTACT_CONSUMER.toString(),
                                    EventPlatformContext.MESSAGE.toString())
            );

            // API tracking for showing dialog
            ApiTracker.track(ApiCategory.CALL_OUTCOMES, ApiAction.THANK_YOU_MESSAGE, ApiLabel.VIEW_THANK_YOU_DIALOGUE, dialogExtra.jobAssignment, dialogExtra.callAttemptId);
            // The flag is set right after the dialog is shown and tracked, not when it is
            // answered, so dismissing the dialog still counts as shown.
            TradieSharedPreferenceMgr.setCallOutcomeDialogueThankYouShown(true);
        }
    }

    /**
     * Handles a No answer. It mirrors the Yes path but uses the separate follow-up flag, text and
     * tag, so each message dialog is limited on its own.
     */
    private void contactMadeNegative(DialogExtra dialogExtra) {
        EventBuilderExtensionsKt.trackPressButton(myEventBuilder,
                EventCategoryImpl.CALL_OUTCOMES,
                TradieEventAction.CONTACT_MADE,
                "No",

                new TradieJobContext(dialogExtra.jobAssignment),
                new CallAttemptContext(dialogExtra.callAttemptId),
                myOptimizelyTextContext,
                new PlatformFeatureContext()
                        .addValues(
                                EventPlatformContext.CONTACT_CONSUMER.toString(),
                                EventPlatformContext.CALL_OUTCOME.toString())
        );

        // Api track this
        ApiTracker.track(ApiCategory.CALL_OUTCOMES, ApiAction.CONTACT_MADE, ApiLabel.NO, dialogExtra.jobAssignment, dialogExtra.callAttemptId);

        // Same rule as the thank-you dialog: it needs the follow-up flag unset and a job that is
        // not fixed-price.
        if (!TradieSharedPreferenceMgr.isCallOutcomeDialogueFollowUpShown() && !dialogExtra.jobAssignment.isFixedPriceModel()) {
            ErrorReportingMgr.addEventNegativeButton(CallOutcomes.class, "R.string.call_outcome_no_thanks", R.string.call_outcome_no_thanks);

            HipagesDialog.Builder dialogBuilder = new HipagesDialog.Builder();
            dialogBuilder
                    .setImage(R.drawable.ic_message_150dp)
                    .setDesc(R.string.call_outcome_no_msg)
                    .setPositiveBtnText(R.string.call_outcome_send_a_message_)
                    .setNegativeBtnText(R.string.call_outcome_no_thanks)
                    .setExtra(dialogExtra);
            myContract.showDialog(dialogBuilder, TAG_CALL_OUTCOME_FOLLOW_UP_MESSAGE);

            EventBuilderExtensionsKt.trackItem(myEventBuilder,
                    EventCategoryImpl.CALL_OUTCOMES,
                    TradieEventAction.FOLLOW_UP_MESSAGE,
                    "View Follow Up Dialogue",
                    new TradieJobContext(dialogExtra.jobAssignment),
                    myOptimizelyTextContext,
                    new CallAttemptContext(dialogExtra.callAttemptId),
                    new PlatformFeatureContext()
                            .addValues(
                                    EventPlatformContext.CONTACT_CONSUMER.toString(),
                                    EventPlatformContext.MESSAGE.toString())
            );

            // API tracking for showing dialog
            ApiTracker.track(ApiCategory.CALL_OUTCOMES, ApiAction.FOLLOW_UP_MESSAGE, ApiLabel.VIEW_FOLLOW_UP_DIALOGUE, dialogExtra.jobAssignment, dialogExtra.callAttemptId);
            // Set once the dialog has been shown, so the follow-up dialog is offered only while
            // this stored flag stays false, whatever the answer.
            TradieSharedPreferenceMgr.setCallOutcomeDialogueFollowUpShown(true);
        }
    }

    /**
     * Records Send a Message on the follow-up dialog. onPositiveClick has already opened the
     * message centre before this runs.
     */
    private void followUpMessagePositive(DialogExtra dialogExtra) {
        EventBuilderExtensionsKt.trackPressButton(myEventBuilder,
                EventCategoryImpl.CALL_OUTCOMES,
                TradieEventAction.FOLLOW_UP_MESSAGE,
                "Send a Message",

                new TradieJobContext(dialogExtra.jobAssignment),
                myOptimizelyTextContext,
                new CallAttemptContext(dialogExtra.callAttemptId),
                new PlatformFeatureContext()
                        .addValues(
                                EventPlatformContext.CONTACT_CONSUMER.toString(),
                                EventPlatformContext.MESSAGE.toString())
        );

        // API tracking for confirmed dialog
        ApiTracker.track(ApiCategory.CALL_OUTCOMES, ApiAction.FOLLOW_UP_MESSAGE, ApiLabel.SEND_A_MESSAGE, dialogExtra.jobAssignment, dialogExtra.callAttemptId);
    }

    /**
     * Records Send a Message on the thank-you dialog. The message centre has already been opened
     * by onPositiveClick.
     */
    private void thankYouMessagePositive(DialogExtra dialogExtra) {
        EventBuilderExtensionsKt.trackPressButton(myEventBuilder,
                EventCategoryImpl.CALL_OUTCOMES,
                TradieEventAction.THANK_YOU_MESSAGE,
                "Send a Message",

                new TradieJobContext(dialogExtra.jobAssignment),
                myOptimizelyTextContext,
                new CallAttemptContext(dialogExtra.callAttemptId),
                new PlatformFeatureContext()
                        .addValues(
                                EventPlatformContext.CONTACT_CONSUMER.toString(),
                                EventPlatformContext.MESSAGE.toString())
        );

        // API tracking for confirmed dialog
        ApiTracker.track(ApiCategory.CALL_OUTCOMES, ApiAction.THANK_YOU_MESSAGE, ApiLabel.SEND_A_MESSAGE, dialogExtra.jobAssignment, dialogExtra.callAttemptId);
    }

    /**
     * Records declining the follow-up dialog; no other action follows.
     */
    private void followUpMessageNegative(DialogExtra dialogExtra) {
        EventBuilderExtensionsKt.trackPressButton(myEventBuilder,
                EventCategoryImpl.CALL_OUTCOMES,
                TradieEventAction.FOLLOW_UP_MESSAGE,
                "No Thanks",

                new TradieJobContext(dialogExtra.jobAssignment),
                new CallAttemptContext(dialogExtra.callAttemptId),
                myOptimizelyTextContext,
                new PlatformFeatureContext().addValues(
                        EventPlatformContext.CONTACT_CONSUMER.toString(),
                        EventPlatformContext.MESSAGE.toString())
        );

        // API tracking for declined dialog
        ApiTracker.track(ApiCategory.CALL_OUTCOMES, ApiAction.FOLLOW_UP_MESSAGE, ApiLabel.NO_THANKS, dialogExtra.jobAssignment, dialogExtra.callAttemptId);
    }

    /**
     * Records declining the thank-you dialog; no further dialog is offered.
     */
    private void thankYouMessageNegative(DialogExtra dialogExtra) {
        EventBuilderExtensionsKt.trackPressButton(myEventBuilder,
                EventCategoryImpl.CALL_OUTCOMES,
                TradieEventAction.THANK_YOU_MESSAGE,
                "No Thanks",

                myOptimizelyTextContext,
                new TradieJobContext(dialogExtra.jobAssignment),
                new CallAttemptContext(dialogExtra.callAttemptId),
                new PlatformFeatureContext()
                        .addValues(
                                EventPlatformContext.CONTACT_CONSUMER.toString(),
                                EventPlatformContext.MESSAGE.toString())
        );

        // API tracking for declined dialog
        ApiTracker.track(ApiCategory.CALL_OUTCOMES, ApiAction.THANK_YOU_MESSAGE, ApiLabel.NO_THANKS, dialogExtra.jobAssignment, dialogExtra.callAttemptId);
    }

    /**
     * A dismissal of the contact-made dialog is tracked as an item event with the Cancel Dialogue
     * label, not as a button press. No message dialog follows, and neither shared-preference flag
     * changes.
     */
    private void contactMadeCancelled(DialogExtra dialogExtra) {
        EventBuilderExtensionsKt.trackItem(myEventBuilder,
                EventCategoryImpl.CALL_OUTCOMES,
                TradieEventAction.CONTACT_MADE,
                "Cancel Dialogue",

                new TradieJobContext(dialogExtra.jobAssignment),
                new CallAttemptContext(dialogExtra.callAttemptId),
                myOptimizelyTextContext,
                new PlatformFeatureContext()
                        .addValues(
                                EventPlatformContext.CONTACT_CONSUMER.toString(),
                                EventPlatformContext.CALL_OUTCOME.toString())
        );
        // API tracking for cancelled dialog
        ApiTracker.track(ApiCategory.CALL_OUTCOMES, ApiAction.CONTACT_MADE, ApiLabel.DIALOG_CANCELLED, dialogExtra.jobAssignment, dialogExtra.callAttemptId);
    }

    /**
     * Tracks a dismissal of the follow-up dialog with the same Cancel Dialogue label and the
     * MESSAGE feature context.
     */
    private void followUpMessageCancelled(DialogExtra dialogExtra) {
        EventBuilderExtensionsKt.trackItem(myEventBuilder,
                EventCategoryImpl.CALL_OUTCOMES,
                TradieEventAction.FOLLOW_UP_MESSAGE,
                "Cancel Dialogue",

                new TradieJobContext(dialogExtra.jobAssignment),
                new CallAttemptContext(dialogExtra.callAttemptId),
                myOptimizelyTextContext,
                new PlatformFeatureContext()
                        .addValues(
                                EventPlatformContext.CONTACT_CONSUMER.toString(),
                                EventPlatformContext.MESSAGE.toString())
        );

        // API tracking for cancelled dialog
        ApiTracker.track(ApiCategory.CALL_OUTCOMES, ApiAction.FOLLOW_UP_MESSAGE, ApiLabel.DIALOG_CANCELLED, dialogExtra.jobAssignment, dialogExtra.callAttemptId);
    }

    /**
     * Tracks a dismissal of the thank-you dialog with the same Cancel Dialogue label and the
     * MESSAGE feature context.
     */
    private void thankYouMessageCancelled(DialogExtra dialogExtra) {
        EventBuilderExtensionsKt.trackItem(myEventBuilder,
                EventCategoryImpl.CALL_OUTCOMES,
                TradieEventAction.THANK_YOU_MESSAGE,
                "Cancel Dialogue",

                new TradieJobContext(dialogExtra.jobAssignment),
                new CallAttemptContext(dialogExtra.callAttemptId),
                myOptimizelyTextContext,
                new PlatformFeatureContext()
                        .addValues(
                                EventPlatformContext.CONTACT_CONSUMER.toString(),
                                EventPlatformContext.MESSAGE.toString())
        );

        // API tracking for cancelled dialog
        ApiTracker.track(ApiCategory.CALL_OUTCOMES, ApiAction.THANK_YOU_MESSAGE, ApiLabel.DIALOG_CANCELLED, dialogExtra.jobAssignment, dialogExtra.callAttemptId);
    }

    /**
     * Listener with one method per dialog kind, called from onPositiveClick after that press has
     * been handled and tracked.
     */
    public interface CallOutcomesPositiveDialogClick {
        void onContactMadeDialogPositiveClick();

        void onFollowUpDialogPositiveClick();

        void onThankYouDialogPositiveClick();
    }

    /**
     * Host operations the dialog flow depends on. The tag passed to showDialog is the value that
     * onPositiveClick, onNegativeClick and onCancel expect to get back.
     */
    public interface CallOutcomesContract {

        void showDialog(HipagesDialog.Builder dialogBuilder, String eventTagName);

        /**
         * Resolves a string resource id; here it supplies the format string for the contact-made
         * description.
         */
        String getString(int resId);

        /**
         * Called only for positive presses on the message dialogs, with a Bundle holding the
         * keyboard flag, the tracking actions and the call-attempt id.
         */
        void openMessageCentre(TradieJobAssignment jobAssignment, Bundle args);
    }
}
