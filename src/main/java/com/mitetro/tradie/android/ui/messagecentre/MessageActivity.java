/*
 * Hosts a single message thread screen and builds the thread's MessageArgs from a deep link URI,
 * an intent extra, or both, then hands them to a TradieMessagesFragment. Deep-link query
 * parameters are parsed first, and a parcelable MESSAGE_ARGS extra, if present, replaces them. An
 * intent with neither throws. When no args could be built, the activity shows a toast and
 * finishes. Otherwise the other extras are copied onto the args, and a fragment is added only when
 * none is already held under its tag.
 */
package com.mitetro.tradie.android.ui.messagecentre;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.mitetro.common.android.pojo.Message;
import com.mitetro.common.android.services.ErrorReportingMgr;
import com.mitetro.common.android.track.EventAction;
import com.mitetro.common.android.trackapi.ApiAction;
import com.mitetro.common.android.ui.messagecentre.MessagesFragment;
import com.mitetro.common.android.utils.StringUtils;
import com.mitetro.tradie.android.R;
import com.mitetro.tradie.android.ui.TradieActivity;

import java.util.UUID;

public class MessageActivity
        extends TradieActivity
        implements MessagesFragment.OnCallback {

    private static final String SCREEN_NAME = "Conversation";

    // Intent arguments
    public static final String ARG_MESSAGE_ARGS = "MESSAGE_ARGS";
    public static final String ARG_SHOW_KEYBOARD = "SHOW_KEYBOARD";
    public static final String ARG_EVENT_ACTION_TO_TRACK_CALL_OUTCOME = "EVENT_ACTION_TO_TRACK_CALL_OUTCOME";
    public static final String ARG_API_ACTION_TO_TRACK_CALL_OUTCOME = "API_ACTION_TO_TRACK_CALL_OUTCOME";
    public static final String ARG_CALL_ATTEMPT_ID = "CALL_ATTEMPT_ID";

    private static final String TAG_MESSAGES_FRAGMENT = "TAG_MESSAGES_FRAGMENT";

    public static final String ARG_SHOW_CONGRATS_DIALOG = "SHOW_CONGRATS_DIALOG";
    public static final String ARG_SHOW_LEAD_PACK_OFFER = "SHOW_LEAD_PACK_OFFER";

    // ----------------------------------------
    // - App Deep Link
    // ----------------------------------------
    public static final String URL_ARG_SITE_ID = "site_id";
    public static final String URL_ARG_CONSUMER_ID = "consumer_id";
    public static final String URL_ARG_PREFILL = "prefill";

    // ----------------------------------------
    // - Lifecycle
    // ----------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflate and assign base view template
        super.setContentBase(R.layout.activity_base_message_thread);

        // Inflate content view
        this.setContentView(R.layout.activity_message);

        // Get Activity fragment args
        Intent intent = getIntent();
        // This stays null if the deep link lacks ids or fails to parse and no extra supplies args.
        // That null path ends in the toast and finish below.
        MessagesFragment.MessageArgs msgArgs = null;

        // Check if this intent was caused by a deep link
        Uri deepLink = intent.getData();
        if (deepLink != null) {
            String siteId = deepLink.getQueryParameter(MessageActivity.URL_ARG_SITE_ID);
            String consumerId = deepLink.getQueryParameter(MessageActivity.URL_ARG_CONSUMER_ID);
            // Both site_id and consumer_id must be non-empty, even though a prefill value makes
            // them unused. For example, ?site_id=12&consumer_id=34 yields MessageArgs(12, 34).
            if (!StringUtils.isEmpty(siteId) && !StringUtils.isEmpty(consumerId)) {

                try {
                    String jobIdCSVs = deepLink.getQueryParameter(MessageActivity.URL_ARG_PREFILL);
                    if (jobIdCSVs == null) {
                        msgArgs = new MessagesFragment.MessageArgs(
                                Integer.valueOf(siteId),
                                Integer.parseInt(consumerId)
                        );
                    } else {
                        // With a prefill value the ids become zeros and the prefill string is
                        // passed on unparsed. For example, prefill=5,7 gives MessageArgs(0, 0)
                        // with the prefill job id "5,7".
                        msgArgs = new MessagesFragment.MessageArgs(0, 0);
                        msgArgs.setPrefillJobId(jobIdCSVs);
                    }
                } catch (NumberFormatException e) {
                    // A non-numeric id such as site_id=abc lands here. msgArgs stays null and the
                    // error is reported as non-fatal instead of crashing.
                    ErrorReportingMgr.logNonFatalError("Could not parse intent args", e);
                }
            }
        }

        // Update message args with intent values (if any) [OVERWRITES ANY FROM INTENT URI]
        Bundle args = intent.getExtras();
        // An explicit MESSAGE_ARGS extra wins over anything parsed from the URI.
        if (args != null && args.containsKey(ARG_MESSAGE_ARGS)) {
            msgArgs = intent.getParcelableExtra(ARG_MESSAGE_ARGS);
        }
        else if (deepLink == null) {
            // Without a deep link the extra is mandatory, so a plain launch without it crashes
            // here instead of reaching the toast.
            throw new IllegalStateException("MESSAGE_ARGS is mandatory in " + MessageActivity.class.getSimpleName() + ". Pass it in with the intent");
        }

        // Could not read args
        if (msgArgs == null) {
            Toast.makeText(this, R.string.msgcentre_wrong_args, Toast.LENGTH_LONG).show();
            finish();
        }
        else {
            // Extras are applied to deep-link args too. A missing key yields false for the
            // keyboard flag and null for each of the three serializable values.
            if (args != null) {
                msgArgs.setShowKeyboard(args.getBoolean(ARG_SHOW_KEYBOARD));
                msgArgs.setEventActionToTrackCallOutcome((EventAction)args.getSerializable(ARG_EVENT_ACTION_TO_TRACK_CALL_OUTCOME));
                msgArgs.setApiActionToTrackCallOutcome((ApiAction)args.getSerializable(ARG_API_ACTION_TO_TRACK_CALL_OUTCOME));
                msgArgs.setCallAttemptId((UUID)args.getSerializable(ARG_CALL_ATTEMPT_ID));
            }

            // If necessary, add the thread fragment to the activity
            MessagesFragment fragment =
                    (MessagesFragment)getSupportFragmentManager().findFragmentByTag(TAG_MESSAGES_FRAGMENT);
            // The fragment manager restores fragments after the activity is recreated, so adding
            // one unconditionally would put a second thread fragment in the same container.
            if (fragment == null) {
                fragment =
                        TradieMessagesFragment.newInstance(
                                msgArgs,
                                intent.getStringExtra(ARG_SHOW_CONGRATS_DIALOG),
                                intent.getBooleanExtra(ARG_SHOW_LEAD_PACK_OFFER, false)
                        );

                getSupportFragmentManager()
                        .beginTransaction()
                        .add(R.id.messages_fragMessages, fragment, TAG_MESSAGES_FRAGMENT)
                        .commit();
            }
        }
    }

    // ----------------------------------------
    // - Callbacks
    // ----------------------------------------

    @Override
    public void onMessageClick(Message message) {
        // Nothing to do.
    }

    @Override
    public void updateTitle(CharSequence title, CharSequence subtitle, CharSequence subtitle2) {
        // Only the title and first subtitle are shown, and subtitle2 is not used on this screen.
        setTitle(title);
        setSubtitle(subtitle);
    }

    @Override
    public String getScreenViewName() {
        return SCREEN_NAME;
    }
}
